/*
 * Holds twenty-two text fields for one vote market entry. Eight of them (start and end dates, end
 * time, title, picture, point value and description, and introduction) must be given to the single
 * constructor; the rest start null and are filled by setters, all of which return this except
 * setVoteNum. Nothing is parsed or checked.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class VoteMarketInfo  implements Serializable{

	private String actNo;
	private String collNo;
	private String count;
	private String details;
	private String endDate;
	private String endTime;
	private String isLiked;
	private String likes;
	private String parentNo;
	private String picUrl;
	private String pointDesc;
	private String pointVal;
	private String shareDesc;
	private String shareIconUrl;
	private String shareTitle;
	private String shareUrl;
	private String startDate;
	private String title;
	/**
	 * Kept apart from pointVal; neither is derived from the other here.
	 */
	private String userPointVal;
	private String voteNum;
	private String voteSignId;
	/**
	 * Declared last but assigned by the constructor, unlike most fields around it; setIntroduces
	 * can replace it afterwards.
	 */
	private String introduces;
	
	/**
	 * Being the only constructor, it removes Java's default no-argument one, so every instance
	 * needs all eight strings in the order startDate, endDate, endTime, title, picUrl, pointVal,
	 * pointDesc, introduces. All are String, so swapping two compiles silently: passing an end
	 * date first stores it as startDate.
	 */
	public VoteMarketInfo(String startDate,String endDate,String endTime,String title, String picUrl,String pointVal,String pointDesc,String introduces){
		this.startDate = startDate;
		this.endDate = endDate;
		this.endTime = endTime;
		this.title = title;
		this.picUrl = picUrl;
		this.pointVal = pointVal;
		this.pointDesc = pointDesc;
		this.introduces = introduces;
	}
	
	public String getActNo() {
		return actNo;
	}
	public String getCollNo() {
		return collNo;
	}
	public String getCount() {
		return count;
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
	public String getIntroduces() {
		return introduces;
	}
	public String getIsLiked() {
		return isLiked;
	}
	public String getLikes() {
		return likes;
	}
	public String getParentNo() {
		return parentNo;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getPointDesc() {
		return pointDesc;
	}
	public String getPointVal() {
		return pointVal;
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
	public String getStartDate() {
		return startDate;
	}
	public String getTitle() {
		return title;
	}
	public String getUserPointVal() {
		return userPointVal;
	}
	public String getVoteNum() {
		return voteNum;
	}
	public String getVoteSignId() {
		return voteSignId;
	}
	/**
	 * Setters return this, so fields outside the constructor can follow it in one expression, e.g.
	 * new VoteMarketInfo(...).setActNo(a).setCollNo(c).
	 */
	public VoteMarketInfo setActNo(String actNo) {
		this.actNo = actNo;
		return this;
	}
	public VoteMarketInfo setCollNo(String collNo) {
		this.collNo = collNo;
		return this;
	}
	public VoteMarketInfo setCount(String count) {
		this.count = count;
		return this;
	}
	public VoteMarketInfo setDetails(String details) {
		this.details = details;
		return this;
	}
	/**
	 * Overwrites the constructor's value; nothing rechecks it against startDate or endTime.
	 */
	public VoteMarketInfo setEndDate(String endDate) {
		this.endDate = endDate;
		return this;
	}
	public VoteMarketInfo setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}
	public VoteMarketInfo setIntroduces(String introduces) {
		this.introduces = introduces;
		return this;
	}
	public VoteMarketInfo setIsLiked(String isLiked) {
		this.isLiked = isLiked;
		return this;
	}
	public VoteMarketInfo setLikes(String likes) {
		this.likes = likes;
		return this;
	}
	public VoteMarketInfo setParentNo(String parentNo) {
		this.parentNo = parentNo;
		return this;
	}
	public VoteMarketInfo setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		return this;
	}
	public VoteMarketInfo setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
		return this;
	}
	public VoteMarketInfo setPointVal(String pointVal) {
		this.pointVal = pointVal;
		return this;
	}
	public VoteMarketInfo setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
		return this;
	}
	public VoteMarketInfo setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
		return this;
	}
	public VoteMarketInfo setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
		return this;
	}
	public VoteMarketInfo setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
		return this;
	}
	public VoteMarketInfo setStartDate(String startDate) {
		this.startDate = startDate;
		return this;
	}
	public VoteMarketInfo setTitle(String title) {
		this.title = title;
		return this;
	}
	public VoteMarketInfo setUserPointVal(String userPointVal) {
		this.userPointVal = userPointVal;
		return this;
	}
	/**
	 * Returns void, so it cannot sit inside a setter chain; write info.setVoteNum(n) as its own
	 * statement.
	 */
	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}
	public VoteMarketInfo setVoteSignId(String voteSignId) {
		this.voteSignId = voteSignId;
		return this;
	}
	
}
