/*
 * Holds twenty text fields for one row of the vote market list, each with a getter and a setter
 * that returns this for chaining. Fields are stored as given: ranking, vote counts and point
 * totals stay strings, and nothing keeps them consistent with each other.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class VoteMarketListInfo implements Serializable{

	private String actNo;
	private String actRoleCode;
	private String actRoleId;
	private String actRoleName;
	private String iconUrl;
	/**
	 * Held as text, not a boolean, so any test has to compare strings and handle null separately.
	 */
	private String isDel;
	private String kpNo;
	private String mobile;
	private String name;
	private String nickName;
	/**
	 * Kept as a separate string from pointSum; nothing here checks that one matches the other.
	 */
	private String pointCounts;
	private String pointSum;
	/**
	 * Stored as text, so sorting rows by it as strings puts "10" before "9"; parse it first to get
	 * numeric order.
	 */
	private String ranking;
	private String remark;
	private String signState;
	/**
	 * Kept as the given string; no date parsing or time-zone handling happens here.
	 */
	private String signTm;
	private String userId;
	private String userName;
	
	/**
	 * Like the fields above, reached only through the accessors below; voteCount stays text, so
	 * totals across rows need parsing.
	 */
	private String voteCount;
	private String voteTm;
	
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
	public String getPointCounts() {
		return pointCounts;
	}
	public String getPointSum() {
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
	public String getVoteTm() {
		return voteTm;
	}
	/**
	 * Every setter here returns this, so one row can be built as new
	 * VoteMarketListInfo().setUserId(u).setRanking(r).
	 */
	public VoteMarketListInfo setActNo(String actNo) {
		this.actNo = actNo;
		return this;
	}
	public VoteMarketListInfo setActRoleCode(String actRoleCode) {
		this.actRoleCode = actRoleCode;
		return this;
	}
	public VoteMarketListInfo setActRoleId(String actRoleId) {
		this.actRoleId = actRoleId;
		return this;
	}
	public VoteMarketListInfo setActRoleName(String actRoleName) {
		this.actRoleName = actRoleName;
		return this;
	}
	public VoteMarketListInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}
	public VoteMarketListInfo setIsDel(String isDel) {
		this.isDel = isDel;
		return this;
	}
	public VoteMarketListInfo setKpNo(String kpNo) {
		this.kpNo = kpNo;
		return this;
	}
	public VoteMarketListInfo setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}
	public VoteMarketListInfo setName(String name) {
		this.name = name;
		return this;
	}
	public VoteMarketListInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}
	public VoteMarketListInfo setPointCounts(String pointCounts) {
		this.pointCounts = pointCounts;
		return this;
	}
	public VoteMarketListInfo setPointSum(String pointSum) {
		this.pointSum = pointSum;
		return this;
	}
	public VoteMarketListInfo setRanking(String ranking) {
		this.ranking = ranking;
		return this;
	}
	public VoteMarketListInfo setRemark(String remark) {
		this.remark = remark;
		return this;
	}
	public VoteMarketListInfo setSignState(String signState) {
		this.signState = signState;
		return this;
	}
	public VoteMarketListInfo setSignTm(String signTm) {
		this.signTm = signTm;
		return this;
	}
	public VoteMarketListInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}
	public VoteMarketListInfo setUserName(String userName) {
		this.userName = userName;
		return this;
	}
	public VoteMarketListInfo setVoteCount(String voteCount) {
		this.voteCount = voteCount;
		return this;
	}
	/**
	 * Replaces the old value outright, as the other setters do; passing null clears the field.
	 */
	public VoteMarketListInfo setVoteTm(String voteTm) {
		this.voteTm = voteTm;
		return this;
	}
	
}
