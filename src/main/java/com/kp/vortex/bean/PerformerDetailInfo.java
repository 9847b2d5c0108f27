/*
 * Holds one performer's profile as a serializable record with a getter and setter per field;
 * nothing is computed or checked. Most values are kept as strings, including counts and ranking,
 * so callers must parse them before any arithmetic. Only the four share setters return this for
 * chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PerformerDetailInfo implements Serializable {
	/**
	 * actFee, feeFlg and pointVal are ints and read as 0 when never set, while every String field
	 * reads as null; for these three, a missing value and a real zero look the same.
	 */
	private int actFee;	
	private String actNo;
	private String birthDate;
	private String colleauge;
	/**
	 * counts, likes, joinVoteUserCount and ranking are Strings, so comparing them directly orders
	 * text: "9" sorts after "10". Convert them with Integer.parseInt first, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String counts;
	private String fansRetDesc;
	private int feeFlg;
	private String habbit;
	private String height;
	private String iconUrl;
	/**
	 * isLiked is a String rather than a boolean, and this class does not limit it to a fixed set
	 * of values.
	 */
	private String isLiked;
	private String joinVoteUserCount;
	private String likes;
	private String liveNo;
	private String nickName;
	private int pointVal;
	private String qrcodeUrl;
	private String ranking;
	private String remark;
	private String selfInfo;
	private String sex;
	private String shareDesc;   //打榜分享文案
	private String shareIconUrl;  //打榜分享图标      
	private String shareTitle;    //打榜分享标题
	private String shareUrl;      //打榜分享链接
	private String specKill;
	private String stageName;
	private String userId;
	private String userName;
	private String voteSignId;
	private String wechatNo;
	private String weiboNo;
	private String xinCode;

	
	
	
	public int getActFee() {
		return actFee;
	}
	public String getActNo() {
		return actNo;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public String getColleauge() {
		return colleauge;
	}
	public String getCounts() {
		return counts;
	}
	public String getFansRetDesc() {
		return fansRetDesc;
	}
	public int getFeeFlg() {
		return feeFlg;
	}
	public String getHabbit() {
		return habbit;
	}
	public String getHeight() {
		return height;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getIsLiked() {
		return isLiked;
	}
	public String getJoinVoteUserCount() {
		return joinVoteUserCount;
	}
	public String getLikes() {
		return likes;
	}
	public String getLiveNo() {
		return liveNo;
	}
	public String getNickName() {
		return nickName;
	}
	public int getPointVal() {
		return pointVal;
	}
	public String getQrcodeUrl() {
		return qrcodeUrl;
	}
	public String getRanking() {
		return ranking;
	}
	public String getRemark() {
		return remark;
	}
	public String getSelfInfo() {
		return selfInfo;
	}
	public String getSex() {
		return sex;
	}
	public String getShareDesc() {
		return shareDesc;
	}
	public String getShareIconUrl() {
		return shareIconUrl;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getSpecKill() {
		return specKill;
	}
	public String getStageName() {
		return stageName;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getVoteSignId() {
		return voteSignId;
	}
	public String getWechatNo() {
		return wechatNo;
	}
	public String getWeiboNo() {
		return weiboNo;
	}
	public String getXinCode() {
		return xinCode;
	}
	/**
	 * Setters assign without validation, so negative numbers or nulls are stored exactly as given.
	 */
	public void setActFee(int actFee) {
		this.actFee = actFee;
	}
	public void setActNo(String actNo) {
		this.actNo = actNo;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public void setColleauge(String colleauge) {
		this.colleauge = colleauge;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public void setFansRetDesc(String fansRetDesc) {
		this.fansRetDesc = fansRetDesc;
	}
	public void setFeeFlg(int feeFlg) {
		this.feeFlg = feeFlg;
	}
	public void setHabbit(String habbit) {
		this.habbit = habbit;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setIsLiked(String isLiked) {
		this.isLiked = isLiked;
	}
	public void setJoinVoteUserCount(String joinVoteUserCount) {
		this.joinVoteUserCount = joinVoteUserCount;
	}
	public void setLikes(String likes) {
		this.likes = likes;
	}
	public void setLiveNo(String liveNo) {
		this.liveNo = liveNo;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPointVal(int pointVal) {
		this.pointVal = pointVal;
	}
	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSelfInfo(String selfInfo) {
		this.selfInfo = selfInfo;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * Returns this, so the share fields can be set in one chain, such as
	 * info.setShareTitle(t).setShareDesc(d).setShareUrl(u); every other setter returns void and
	 * must end a chain.
	 */
	public PerformerDetailInfo setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
		return this;
	}
	public PerformerDetailInfo setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
		return this;
	}
	public PerformerDetailInfo setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
		return this;
	}
	public PerformerDetailInfo setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
		return this;
	}
	public void setSpecKill(String specKill) {
		this.specKill = specKill;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVoteSignId(String voteSignId) {
		this.voteSignId = voteSignId;
	}
	public void setWechatNo(String wechatNo) {
		this.wechatNo = wechatNo;
	}
	public void setWeiboNo(String weiboNo) {
		this.weiboNo = weiboNo;
	}
	public void setXinCode(String xinCode) {
		this.xinCode = xinCode;
	}

	
}
