/*
 * Describes one crowdfunding project: funding target and progress, reservation figures, timing,
 * cover and share media, like state and a list of CollContributionModel rewards. All scalar fields
 * are Strings, and every setter returns this, so an instance can be built in one chain. No field
 * is computed from another, and each value is stored exactly as passed.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrowdfundingModel implements Serializable {
	
	
	private String benfitDesc;//自己项目描述-受益人介绍
	
	private String bespeakEd;//储备已经预约的人数
	
	/**
	 * Stored as text with no scaling, so any percent conversion is left to callers.
	 */
	private String bespeakSt;//储备预约数(%)
	
	/**
	 * The day count is text, and nothing here derives it from collStartTm and collStopTm.
	 */
	private String collDay;//  预计募集天数
	
	private String collDescApp;//自己项目描述 项目描述 (APP用) 
	
	/**
	 * The target is held as text, and completePc is not computed from it or from raisedAmount
	 * here.
	 */
	private String collMoney;//目标募集金额
	
	private String collSource;//项目来源 1-自设(MANUAL),2-爬取(AUTOMATIC),3-接口(INTERFACE)
	
	/**
	 * Start and stop times are unparsed strings, so their order is never checked.
	 */
	private String collStartTm;
	
	private String collStopTm;
	
	/**
	 * This is a raw tag value, and no lookup to a name happens here.
	 */
	private String collTag;
	
	/**
	 * This is a raw type code, kept as text.
	 */
	private String collType;
	
	/**
	 * The completion figure is kept as received and is not recomputed from raisedAmount and
	 * collMoney.
	 */
	private String completePc;
	
	/**
	 * Kept as a string alongside the contributions list, and the two are not reconciled.
	 */
	private String contribuTers;
	
	/**
	 * Stored by reference, so the getter hands back the same list.
	 */
	private ArrayList<CollContributionModel> contributions;
	
	/**
	 * The two cover URLs, one with the Pc suffix, are set independently.
	 */
	private String coverUrl;
	
	private String coverUrlPc;
	
	private String crowdShareDesc;
	
	private String crowdShareUrl;
	
	private String hotDegree;
	
	/**
	 * id and no are separate strings, and neither is filled from the other.
	 */
	private String id;
	
	private String isLiked;//0-没赞；1-赞
	
	/**
	 * The like count is text, and setIsLiked does not adjust it.
	 */
	private String likes;
	
	private String myAmount;
	
	private String name;
	
	private String no;
	
	private String payNextUrl;
	
	/**
	 * projectDetail and projectDetail_PC are independent, so setting one leaves the other
	 * unchanged.
	 */
	private String projectDetail;//项目详情
	
	private String projectDetail_PC;//项目详情
	
	private String qrcode;
	
	private String raisedAmount;//已筹金额
	
	private String sharePicUrl;
	
	/**
	 * Distinct from collSource, and the two fields are never synced here.
	 */
	private String source;
	
	private String state;
	
	private String surplusTime;//剩余时间
	
	/**
	 * Separate from raisedAmount and collMoney, and no relation among them is enforced.
	 */
	private String ttlAmt;
	
	private String userId;

	public String getBenfitDesc() {
		return benfitDesc;
	}

	public String getBespeakEd() {
		return bespeakEd;
	}

	public String getBespeakSt() {
		return bespeakSt;
	}

	public String getCollDay() {
		return collDay;
	}

	public String getCollDescApp() {
		return collDescApp;
	}

	public String getCollMoney() {
		return collMoney;
	}

	public String getCollSource() {
		return collSource;
	}

	public String getCollStartTm() {
		return collStartTm;
	}

	public String getCollStopTm() {
		return collStopTm;
	}

	public String getCollTag() {
		return collTag;
	}

	public String getCollType() {
		return collType;
	}

	public String getCompletePc() {
		return completePc;
	}

	public String getContribuTers() {
		return contribuTers;
	}

	/**
	 * Returns null if the list was never set, and otherwise the same list passed to
	 * setContributions.
	 */
	public ArrayList<CollContributionModel> getContributions() {
		return contributions;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getCoverUrlPc() {
		return coverUrlPc;
	}

	public String getCrowdShareDesc() {
		return crowdShareDesc;
	}

	public String getCrowdShareUrl() {
		return crowdShareUrl;
	}

	public String getHotDegree() {
		return hotDegree;
	}

	public String getId() {
		return id;
	}

	public String getIsLiked() {
		return isLiked;
	}

	public String getLikes() {
		return likes;
	}

	public String getMyAmount() {
		return myAmount;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public String getPayNextUrl() {
		return payNextUrl;
	}

	public String getProjectDetail() {
		return projectDetail;
	}

	public String getProjectDetail_PC() {
		return projectDetail_PC;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getRaisedAmount() {
		return raisedAmount;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	public String getSurplusTime() {
		return surplusTime;
	}

	public String getTtlAmt() {
		return ttlAmt;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns this, so new CrowdfundingModel().setId(a).setName(b) sets both fields in one
	 * expression.
	 */
	public CrowdfundingModel setBenfitDesc(String benfitDesc) {
		this.benfitDesc = benfitDesc;
		return this;
	}

	public CrowdfundingModel setBespeakEd(String bespeakEd) {
		this.bespeakEd = bespeakEd;
		return this;
	}

	public CrowdfundingModel setBespeakSt(String bespeakSt) {
		this.bespeakSt = bespeakSt;
		return this;
	}

	public CrowdfundingModel setCollDay(String collDay) {
		this.collDay = collDay;
		return this;
	}

	public CrowdfundingModel setCollDescApp(String collDescApp) {
		this.collDescApp = collDescApp;
		return this;
	}

	public CrowdfundingModel setCollMoney(String collMoney) {
		this.collMoney = collMoney;
		return this;
	}

	public CrowdfundingModel setCollSource(String collSource) {
		this.collSource = collSource;
		return this;
	}

	public CrowdfundingModel setCollStartTm(String collStartTm) {
		this.collStartTm = collStartTm;
		return this;
	}

	public CrowdfundingModel setCollStopTm(String collStopTm) {
		this.collStopTm = collStopTm;
		return this;
	}

	public CrowdfundingModel setCollTag(String collTag) {
		this.collTag = collTag;
		return this;
	}

	public CrowdfundingModel setCollType(String collType) {
		this.collType = collType;
		return this;
	}

	public CrowdfundingModel setCompletePc(String completePc) {
		this.completePc = completePc;
		return this;
	}

	public CrowdfundingModel setContribuTers(String contribuTers) {
		this.contribuTers = contribuTers;
		return this;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later edits to that list are visible here.
	 */
	public CrowdfundingModel setContributions(
			ArrayList<CollContributionModel> contributions) {
		this.contributions = contributions;
		return this;
	}

	public CrowdfundingModel setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
		return this;
	}

	public CrowdfundingModel setCoverUrlPc(String coverUrlPc) {
		this.coverUrlPc = coverUrlPc;
		return this;
	}

	public CrowdfundingModel setCrowdShareDesc(String crowdShareDesc) {
		this.crowdShareDesc = crowdShareDesc;
		return this;
	}

	public CrowdfundingModel setCrowdShareUrl(String crowdShareUrl) {
		this.crowdShareUrl = crowdShareUrl;
		return this;
	}

	public CrowdfundingModel setHotDegree(String hotDegree) {
		this.hotDegree = hotDegree;
		return this;
	}

	public CrowdfundingModel setId(String id) {
		this.id = id;
		return this;
	}

	/**
	 * Accepts any string, and the 0 and 1 values named on the field are not checked.
	 */
	public CrowdfundingModel setIsLiked(String isLiked) {
		this.isLiked = isLiked;
		return this;
	}

	public CrowdfundingModel setLikes(String likes) {
		this.likes = likes;
		return this;
	}

	public CrowdfundingModel setMyAmount(String myAmount) {
		this.myAmount = myAmount;
		return this;
	}

	public CrowdfundingModel setName(String name) {
		this.name = name;
		return this;
	}

	public CrowdfundingModel setNo(String no) {
		this.no = no;
		return this;
	}

	public CrowdfundingModel setPayNextUrl(String payNextUrl) {
		this.payNextUrl = payNextUrl;
		return this;
	}

	public CrowdfundingModel setProjectDetail(String projectDetail) {
		this.projectDetail = projectDetail;
		return this;
	}

	public CrowdfundingModel setProjectDetail_PC(String projectDetail_PC) {
		this.projectDetail_PC = projectDetail_PC;
		return this;
	}

	public CrowdfundingModel setQrcode(String qrcode) {
		this.qrcode = qrcode;
		return this;
	}

	/**
	 * Stores the amount text as is, with no parsing or rounding.
	 */
	public CrowdfundingModel setRaisedAmount(String raisedAmount) {
		this.raisedAmount = raisedAmount;
		return this;
	}

	public CrowdfundingModel setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
		return this;
	}

	public CrowdfundingModel setSource(String source) {
		this.source = source;
		return this;
	}

	public CrowdfundingModel setState(String state) {
		this.state = state;
		return this;
	}

	/**
	 * Stored as given, and nothing counts it down or links it to collStopTm.
	 */
	public CrowdfundingModel setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
		return this;
	}

	public CrowdfundingModel setTtlAmt(String ttlAmt) {
		this.ttlAmt = ttlAmt;
		return this;
	}

	/**
	 * Accepts null, which clears the stored id.
	 */
	public CrowdfundingModel setUserId(String userId) {
		this.userId = userId;
		return this;
	}
	
	}
