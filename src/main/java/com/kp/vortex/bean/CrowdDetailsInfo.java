/*
 * Holds the detail view of one crowdfunding project: description and share text, counters, raised
 * amounts, the publisher, the current viewer's flags and a list of CollContributionModel rewards.
 * Every scalar is a String, so counts, amounts and flags arrive unparsed and callers convert them.
 * Most setters return this for chaining, while setCollSt, setCrowdShareImg, setCrowdShareTitle,
 * setMvDescH5, setRaisedUsers and setSmaImg return void.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrowdDetailsInfo implements Serializable{

	private String chId;
	/**
	 * 	项目介绍
	 */
	private String collDesc;
	/**
	 * 	项目ID
	 */
	private String collNo;

	private String collSt;

	/**
	 * The value is kept as the raw code string, and nothing here maps it to the named sources.
	 */
	private String collSurce;//募集来源1-自设(MANUAL),2-爬取(AUTOMATIC),3-接口(INTERFACE)
	/**
	 * 	项目类型
	 */
	private String collTagName;
	/**
	 * The value is stored as raw code text, and no check limits it to the listed values.
	 */
	private String collType;/*参照对照表。类型 8图文类4视频类5专栏6直播类7专辑类*/

	/**
	 * The time is held as text with no parsing, so its format is whatever the sender supplies.
	 */
	private String createTm;//发起时间
	/**
	 * 	分享描述
	 */
	private String crowdShareDesc;
	/**
	 * 	分享标题
	 */
	private String crowdShareTitle;
	/**
	 * 	分享网址
	 */
	private String crowdShareUrl;
	/**
	 * 	分享缩略图
	 */
	private String crowdShareImg;
	/**
	 * 	项目详情URL
	 */
	private String detailImgUrl;
	/**
	 * 	讨论数
	 */
	private String discussCounts;
	/**
	 * 	关注数
	 */
	private String focusCounts;
	/**
	 * 	是否关注
	 */
	private String isFocus;
	/**
	 * 	是否打赏 
	 */
	private String isPay;

	/**
	 * This flag is kept as a string, like isFocus and isPay, and nothing here enforces a set of
	 * allowed values.
	 */
	private String isPraises;
	/**
	 * 	视频编号
	 */
	private String movNo;
	/**
	 * 	视频描述
	 */
	private String mvDescH5;
	/**
	 * 	新闻数
	 */
	private String newsCounts;
	/**
	 * 	昵称
	 */
	private String nickName;
	/**
	 * 	赞数
	 */
	private String praisesCounts;
	/**
	 * 	发起ID
	 */
	private String pubUserId;
	/**
	 * 	已筹金额
	 */
	private String raisedAmount;
	/**
	 * 	已筹人数
	 */
	private String raisedNum;
	/**
	 * 	参与人员
	 */
	private String raisedUsers;
	/**
	 * 	列表图
	 */
	private String smaImg;
	/**
	 * 	状态
	 */
	private String state;
	/**
	 * 	股票代码
	 */ 
	private String stockCode;
	/**
	 * 	剩余时间
	 */
	private String surplusTime;
	/**
	 * 	视频标题
	 */
	private String title;
	
	/**
	 * Kept separately from raisedAmount, and this class does not relate the two.
	 */
	private String ttlAmt;

	/**
	 * Likewise independent of raisedNum, and no consistency between them is kept here.
	 */
	private String ttlNum;
	
	private String ugcId;
	/**
	 * 	头像url
	 */
	private String  userIconUrl;
	/**
	 * 	用户id
	 */
	private String userId;
	
	/**
	 * The list reference is stored and returned as is, so changes made through getContributions()
	 * show up in this object.
	 */
	private ArrayList<CollContributionModel> contributions;//打赏列表
	public String getChId() {
		return chId;
	}
	public String getCollDesc() {
		return collDesc;
	}
	public String getCollNo() {
		return collNo;
	}
	public String getCollSt() {
		return collSt;
	}
	public String getCollSurce() {
		return collSurce;
	}
	public String getCollTagName() {
		return collTagName;
	}
	public String getCollType() {
		return collType;
	}
	/**
	 * Returns null when no list was set, not an empty list.
	 */
	public ArrayList<CollContributionModel> getContributions() {
		return contributions;
	}
	public String getCreateTm() {
		return createTm;
	}
	public String getCrowdShareDesc() {
		return crowdShareDesc;
	}
	public String getCrowdShareImg() {
		return crowdShareImg;
	}
	public String getCrowdShareTitle() {
		return crowdShareTitle;
	}
	public String getCrowdShareUrl() {
		return crowdShareUrl;
	}
	public String getDetailImgUrl() {
		return detailImgUrl;
	}
	/**
	 * Counts are strings, so an unset count is null rather than "0".
	 */
	public String getDiscussCounts() {
		return discussCounts;
	}
	public String getFocusCounts() {
		return focusCounts;
	}
	/**
	 * The flag text is returned as received, with no boolean conversion.
	 */
	public String getIsFocus() {
		return isFocus;
	}
	public String getIsPay() {
		return isPay;
	}
	public String getIsPraises() {
		return isPraises;
	}
	public String getMovNo() {
		return movNo;
	}
	public String getMvDescH5() {
		return mvDescH5;
	}
	public String getNewsCounts() {
		return newsCounts;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPraisesCounts() {
		return praisesCounts;
	}
	public String getPubUserId() {
		return pubUserId;
	}
	public String getRaisedAmount() {
		return raisedAmount;
	}
	public String getRaisedNum() {
		return raisedNum;
	}
	public String getRaisedUsers() {
		return raisedUsers;
	}
	public String getSmaImg() {
		return smaImg;
	}
	public String getState() {
		return state;
	}
	/**
	 * The stock code is free text, and no format check is applied.
	 */
	public String getStockCode() {
		return stockCode;
	}
	/**
	 * Returns the remaining-time value as stored, and nothing here counts it down.
	 */
	public String getSurplusTime() {
		return surplusTime;
	}
	public String getTitle() {
		return title;
	}
	public String getTtlAmt() {
		return ttlAmt;
	}
	public String getTtlNum() {
		return ttlNum;
	}
	public String getUgcId() {
		return ugcId;
	}
	public String getUserIconUrl() {
		return userIconUrl;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * Returns this so calls can be chained, for example new
	 * CrowdDetailsInfo().setChId(a).setCollNo(b) sets both fields in one expression.
	 */
	public CrowdDetailsInfo setChId(String chId) {
		this.chId = chId;
		return this;
	}
	public CrowdDetailsInfo setCollDesc(String collDesc) {
		this.collDesc = collDesc;
		return this;
	}
	public CrowdDetailsInfo setCollNo(String collNo) {
		this.collNo = collNo;
		return this;
	}
	/**
	 * Returns void, so it breaks a chain of setters and must be called as a separate statement.
	 */
	public void setCollSt(String collSt) {
		this.collSt = collSt;
	}
	public CrowdDetailsInfo setCollSurce(String collSurce) {
		this.collSurce = collSurce;
		return this;
	}
	public CrowdDetailsInfo setCollTagName(String collTagName) {
		this.collTagName = collTagName;
		return this;
	}
	public CrowdDetailsInfo setCollType(String collType) {
		this.collType = collType;
		return this;
	}
	/**
	 * Keeps the caller's list itself, so later edits to that list also change this object.
	 */
	public CrowdDetailsInfo setContributions(
			ArrayList<CollContributionModel> contributions) {
		this.contributions = contributions;
		return this;
	}
	public CrowdDetailsInfo setCreateTm(String createTm) {
		this.createTm = createTm;
		return this;
	}
	public CrowdDetailsInfo setCrowdShareDesc(String crowdShareDesc) {
		this.crowdShareDesc = crowdShareDesc;
		return this;
	}
	/**
	 * Like setCrowdShareTitle below, this returns void and cannot be chained.
	 */
	public void setCrowdShareImg(String crowdShareImg) {
		this.crowdShareImg = crowdShareImg;
	}
	public void setCrowdShareTitle(String crowdShareTitle) {
		this.crowdShareTitle = crowdShareTitle;
	}
	public CrowdDetailsInfo setCrowdShareUrl(String crowdShareUrl) {
		this.crowdShareUrl = crowdShareUrl;
		return this;
	}
	public CrowdDetailsInfo setDetailImgUrl(String detailImgUrl) {
		this.detailImgUrl = detailImgUrl;
		return this;
	}
	public CrowdDetailsInfo setDiscussCounts(String discussCounts) {
		this.discussCounts = discussCounts;
		return this;
	}
	public CrowdDetailsInfo setFocusCounts(String focusCounts) {
		this.focusCounts = focusCounts;
		return this;
	}
	public CrowdDetailsInfo setIsFocus(String isFocus) {
		this.isFocus = isFocus;
		return this;
	}
	public CrowdDetailsInfo setIsPay(String isPay) {
		this.isPay = isPay;
		return this;
	}
	public CrowdDetailsInfo setIsPraises(String isPraises) {
		this.isPraises = isPraises;
		return this;
	}
	public CrowdDetailsInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}
	/**
	 * Returns void, unlike most of the neighbouring setters.
	 */
	public void setMvDescH5(String mvDescH5) {
		this.mvDescH5 = mvDescH5;
	}
	public CrowdDetailsInfo setNewsCounts(String newsCounts) {
		this.newsCounts = newsCounts;
		return this;
	}
	/**
	 * Stores the display name unchanged, and null is accepted.
	 */
	public CrowdDetailsInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}
	public CrowdDetailsInfo setPraisesCounts(String praisesCounts) {
		this.praisesCounts = praisesCounts;
		return this;
	}
	public CrowdDetailsInfo setPubUserId(String pubUserId) {
		this.pubUserId = pubUserId;
		return this;
	}
	/**
	 * Stores the text unchanged, with no rounding and no check against ttlAmt.
	 */
	public CrowdDetailsInfo setRaisedAmount(String raisedAmount) {
		this.raisedAmount = raisedAmount;
		return this;
	}
	public CrowdDetailsInfo setRaisedNum(String raisedNum) {
		this.raisedNum = raisedNum;
		return this;
	}
	/**
	 * Takes the participants as a single string rather than a list, and returns void.
	 */
	public void setRaisedUsers(String raisedUsers) {
		this.raisedUsers = raisedUsers;
	}
	/**
	 * Returns void, so it ends any chain of calls.
	 */
	public void setSmaImg(String smaImg) {
		this.smaImg = smaImg;
	}
	public CrowdDetailsInfo setState(String state) {
		this.state = state;
		return this;
	}
	public CrowdDetailsInfo setStockCode(String stockCode) {
		this.stockCode = stockCode;
		return this;
	}
	public CrowdDetailsInfo setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
		return this;
	}
	public CrowdDetailsInfo setTitle(String title) {
		this.title = title;
		return this;
	}
	public CrowdDetailsInfo setTtlAmt(String ttlAmt) {
		this.ttlAmt = ttlAmt;
		return this;
	}
	public CrowdDetailsInfo setTtlNum(String ttlNum) {
		this.ttlNum = ttlNum;
		return this;
	}
	public CrowdDetailsInfo setUgcId(String ugcId) {
		this.ugcId = ugcId;
		return this;
	}
	public CrowdDetailsInfo setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
		return this;
	}
	/**
	 * This field is separate from pubUserId, and setting one never changes the other.
	 */
	public CrowdDetailsInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}
}
