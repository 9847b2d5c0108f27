/*
 * Holds one fan entry as a serializable record with a getter and setter per field and no logic;
 * PerformerFansListBean carries lists of these. signTm, voteTm, voteCount and ranking are kept as
 * strings, so callers must parse them before comparing or computing.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PerformerFansInfo implements Serializable {
	private String actName;
	private String actNo;
	private String actRoleCode;
	private String actRoleId;
	private String actRoleName;
	private String iconUrl;
	/**
	 * isDel and signState are Strings, and this class does not enforce a fixed set of values.
	 * Compare them with equals, because == on Strings compares references.
	 */
	private String isDel;
	private String kpNo;
	private String mobile;
	private String name;
	private String nickName;
	/**
	 * pointCounts is a long while pointSum is an int, and both read as 0 when unset. Casting a
	 * pointCounts above 2147483647 to int wraps to a negative number.
	 */
	private long pointCounts;
	private int pointSum;
	private String ranking;
	private String remark;
	private String signState;
	private String signTm;
	private String userId;
	private String userName;
	private String voteCount;
	private String voteSignId;
	private String voteTm;
	
	
	public String getActName() {
		return actName;
	}
	public String getActNo() {
		return actNo;
	}
	public String getActRoleCode() {
		return actRoleCode;
	}
	public String getActRoleId() {
		return actRoleId;
	}
	public String getActRoleName() {
		return actRoleName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getIsDel() {
		return isDel;
	}
	public String getKpNo() {
		return kpNo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getNickName() {
		return nickName;
	}
	public long getPointCounts() {
		return pointCounts;
	}
	public int getPointSum() {
		return pointSum;
	}
	public String getRanking() {
		return ranking;
	}
	public String getRemark() {
		return remark;
	}
	public String getSignState() {
		return signState;
	}
	public String getSignTm() {
		return signTm;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getVoteCount() {
		return voteCount;
	}
	public String getVoteSignId() {
		return voteSignId;
	}
	public String getVoteTm() {
		return voteTm;
	}
	/**
	 * Every setter returns void, so calls cannot be chained, and values are stored as given, null
	 * included.
	 */
	public void setActName(String actName) {
		this.actName = actName;
	}
	public void setActNo(String actNo) {
		this.actNo = actNo;
	}
	public void setActRoleCode(String actRoleCode) {
		this.actRoleCode = actRoleCode;
	}
	public void setActRoleId(String actRoleId) {
		this.actRoleId = actRoleId;
	}
	public void setActRoleName(String actRoleName) {
		this.actRoleName = actRoleName;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public void setKpNo(String kpNo) {
		this.kpNo = kpNo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPointCounts(long pointCounts) {
		this.pointCounts = pointCounts;
	}
	public void setPointSum(int pointSum) {
		this.pointSum = pointSum;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSignState(String signState) {
		this.signState = signState;
	}
	public void setSignTm(String signTm) {
		this.signTm = signTm;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVoteCount(String voteCount) {
		this.voteCount = voteCount;
	}
	public void setVoteSignId(String voteSignId) {
		this.voteSignId = voteSignId;
	}
	public void setVoteTm(String voteTm) {
		this.voteTm = voteTm;
	}
	
	
	
}
