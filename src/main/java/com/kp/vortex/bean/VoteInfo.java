/*
 * Holds thirty-five text fields for one vote item, each with a getter and a setter that returns
 * this, so several fields can be filled in one chained expression such as new
 * VoteInfo().setId(id).setTitle(t). The class computes and validates nothing: dates, counts and
 * point values are kept as the strings given, and any field never set reads as null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class's members;
 * adding, removing or renaming a field changes it, and copies serialized before the change then
 * fail to read back.
 */
public class VoteInfo implements Serializable {

	private String actFee;
	private String actNo;
	private String actType;
	private String categoryType;
	private String collNo;
	/**
	 * Kept apart from count4Ranking below; nothing here keeps the two equal or derives one from
	 * the other.
	 */
	private String count;
	private String count4Ranking;
	private String details;
	/**
	 * The end is held as two separate strings, endDate and endTime; nothing checks that they agree
	 * or that startDate comes before endDate.
	 */
	private String endDate;
	private String endTime;
	private String id;
	private String introduces;
	/**
	 * Parallel to introduces; setting either one leaves the other unchanged.
	 */
	private String introduces_pc;
	/**
	 * Held as text, not a boolean, so any test must compare strings, and a null here is neither
	 * true nor false.
	 */
	private String isLiked;
	private String likes;
	private String no;
	private String parentNo;
	private String picUrl;
	/**
	 * Parallel to picUrl and set independently of it.
	 */
	private String picUrlPc;
	private String pointDesc;
	/**
	 * Independent of userPointVal; no arithmetic between the two happens in this class.
	 */
	private String pointVal;
	private String qrcode;
	private String shareDesc;
	private String shareIconUrl;
	private String shareTitle;
	private String shareUrl;
	private String source;
	private String startDate;
	/**
	 * A stored string, not recomputed from endDate as time passes; it shows whatever value was
	 * last set.
	 */
	private String surplusTime;
	private String title;
	private String typeName;
	private String userId;
	private String userName;
	private String userPointVal;
	private String voteSignId;

	public String getActFee() {
		return actFee;
	}

	public String getActNo() {
		return actNo;
	}

	public String getActType() {
		return actType;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public String getCollNo() {
		return collNo;
	}

	public String getCount() {
		return count;
	}

	public String getCount4Ranking() {
		return count4Ranking;
	}

	public String getDetails() {
		return details;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getIntroduces() {
		return introduces;
	}

	public String getIntroduces_pc() {
		return introduces_pc;
	}

	public String getIsLiked() {
		return isLiked;
	}

	public String getLikes() {
		return likes;
	}

	public String getNo() {
		return no;
	}

	public String getParentNo() {
		return parentNo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPicUrlPc() {
		return picUrlPc;
	}

	public String getPointDesc() {
		return pointDesc;
	}

	public String getPointVal() {
		return pointVal;
	}

	public String getQrcode() {
		return qrcode;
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

	public String getSource() {
		return source;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getSurplusTime() {
		return surplusTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPointVal() {
		return userPointVal;
	}

	public String getVoteSignId() {
		return voteSignId;
	}

	/**
	 * Returns this, the same object rather than a copy, so each call in a chain writes to one
	 * shared instance.
	 */
	public VoteInfo setActFee(String actFee) {
		this.actFee = actFee;
		return this;
	}

	public VoteInfo setActNo(String actNo) {
		this.actNo = actNo;
		return this;
	}

	public VoteInfo setActType(String actType) {
		this.actType = actType;
		return this;
	}

	public VoteInfo setCategoryType(String categoryType) {
		this.categoryType = categoryType;
		return this;
	}

	public VoteInfo setCollNo(String collNo) {
		this.collNo = collNo;
		return this;
	}

	/**
	 * Accepts any string, including null or non-numeric text, and stores it as is.
	 */
	public VoteInfo setCount(String count) {
		this.count = count;
		return this;
	}

	public VoteInfo setCount4Ranking(String count4Ranking) {
		this.count4Ranking = count4Ranking;
		return this;
	}

	public VoteInfo setDetails(String details) {
		this.details = details;
		return this;
	}

	public VoteInfo setEndDate(String endDate) {
		this.endDate = endDate;
		return this;
	}

	public VoteInfo setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public VoteInfo setId(String id) {
		this.id = id;
		return this;
	}

	public VoteInfo setIntroduces(String introduces) {
		this.introduces = introduces;
		return this;
	}

	public VoteInfo setIntroduces_pc(String introduces_pc) {
		this.introduces_pc = introduces_pc;
		return this;
	}

	public VoteInfo setIsLiked(String isLiked) {
		this.isLiked = isLiked;
		return this;
	}

	public VoteInfo setLikes(String likes) {
		this.likes = likes;
		return this;
	}

	public VoteInfo setNo(String no) {
		this.no = no;
		return this;
	}

	public VoteInfo setParentNo(String parentNo) {
		this.parentNo = parentNo;
		return this;
	}

	public VoteInfo setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		return this;
	}

	public VoteInfo setPicUrlPc(String picUrlPc) {
		this.picUrlPc = picUrlPc;
		return this;
	}

	public VoteInfo setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
		return this;
	}

	public VoteInfo setPointVal(String pointVal) {
		this.pointVal = pointVal;
		return this;
	}

	public VoteInfo setQrcode(String qrcode) {
		this.qrcode = qrcode;
		return this;
	}

	public VoteInfo setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
		return this;
	}

	public VoteInfo setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
		return this;
	}

	public VoteInfo setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
		return this;
	}

	public VoteInfo setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
		return this;
	}

	public VoteInfo setSource(String source) {
		this.source = source;
		return this;
	}

	public VoteInfo setStartDate(String startDate) {
		this.startDate = startDate;
		return this;
	}

	public VoteInfo setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
		return this;
	}

	public VoteInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public VoteInfo setTypeName(String typeName) {
		this.typeName = typeName;
		return this;
	}

	public VoteInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public VoteInfo setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public VoteInfo setUserPointVal(String userPointVal) {
		this.userPointVal = userPointVal;
		return this;
	}

	/**
	 * Last of the chainable setters; like the others it overwrites without looking at the old
	 * value, so calling it twice keeps only the second value.
	 */
	public VoteInfo setVoteSignId(String voteSignId) {
		this.voteSignId = voteSignId;
		return this;
	}

}
