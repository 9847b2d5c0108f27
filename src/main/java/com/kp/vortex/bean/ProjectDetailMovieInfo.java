/*
 * Holds the full descriptive record of a movie for the project detail, stored under MOVIE in
 * ProjectDetailInfo: titles, pictures, company and creator details, counters, share and rights
 * links, and a list of banner strings. It is plain serializable state with no derived values; each
 * getter returns its field as stored. Most setters assign and return this for chaining. The
 * setters for boxOfficeTotal, collName, collNo, focusCount, isFocus, movDigitalRightsUrl,
 * movHighInfo, movShareUrl and stockCode return void, so a chain must stop at any of them.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailMovieInfo implements Serializable {

	/**
	 * Stored as free text; the bean does not check it against any set of allowed values, and the
	 * same holds for authType.
	 */
	private String authName;

	private String authType;

	private String bnanerType;

	/**
	 * Held as a String, like budgetReturn, so any numeric use needs parsing first; compared as
	 * text, "9" sorts after "10".
	 */
	private String boxOfficeTotal;
	private String budgetReturn;
	/**
	 * 城市名称
	 */
	private String cityName;
	/**
	 * 集合名称
	 */
	private String collName;
	/**
	 * 集合编号
	 */
	private String collNo;
	/**
	 * 公司地址
	 */
	private String companyAddr;
	/**
	 * 公司信息
	 */
	private String companyInfo;
	/**
	 * 公司名称
	 */
	private String companyName;
	/**
	 * 导演
	 */
	private String daoYan;
	/**
	 * 剧情页海报
	 */
	private String detailPicUrl;
	/**
	 * 讨论数
	 */
	private String discussCount;
	/**
	 * 关注数量
	 */
	private int focusCount;
	/**
	 * 创建人头像
	 */
	private String iconUrl;
	/**
	 * 是否关注
	 */
	private String isFocus;
	/**
	 * 列表海报
	 */
	private String listPicUrl;
	/**
	 * 创建人手机号
	 */
	private String mobile;
	/**
	 * banner图
	 */
	private ArrayList<String> movBanerList;
	/**
	 * 电影描述
	 */
	private String movDesc;
	/**
	 * 电影版权地址
	 */
	private String movDigitalRightsUrl;
	/**
	 * 电影精彩亮点
	 */
	private String movHighInfo;
	/**
	 * 电影图片
	 */
	private String movImgUrl;
	/**
	 * 电影时长
	 */
	private String movMinutes;
	/**
	 * 电影名称
	 */
	private String movName;

	/**
	 * 电影编号
	 */
	private String movNo;
	/**
	 * 电影分享地址
	 */
	private String movShareUrl;
	/**
	 * 电影分类名称
	 */
	private String movSortName;
	/**
	 * 电影标题
	 */
	private String movTitle;
	/**
	 * 公开时间
	 */
	private String openTime;
	/**
	 * pubTm
	 */
	private String pubTm;
	/**
	 * 自制作方信息
	 */
	private String selfProdInfo;

	private String stockCode;

	public String getAuthName() {
		return authName;
	}

	public String getAuthType() {
		return authType;
	}

	public String getBnanerType() {
		return bnanerType;
	}

	public String getBoxOfficeTotal() {
		return boxOfficeTotal;
	}

	public String getBudgetReturn() {
		return budgetReturn;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCollName() {
		return collName;
	}

	public String getCollNo() {
		return collNo;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public String getCompanyInfo() {
		return companyInfo;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDaoYan() {
		return daoYan;
	}

	public String getDetailPicUrl() {
		return detailPicUrl;
	}

	/**
	 * The discussion count comes back as a String, while getFocusCount returns an int; when
	 * neither has been set, this returns null and getFocusCount returns 0.
	 */
	public String getDiscussCount() {
		return discussCount;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * The focus state is a String rather than a boolean, so callers compare it as text, and an
	 * unset value is null.
	 */
	public String getIsFocus() {
		return isFocus;
	}

	public String getListPicUrl() {
		return listPicUrl;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Returns the stored list itself, not a copy; adding or removing entries through it changes
	 * this bean, and it is null until setMovBanerList is called.
	 */
	public ArrayList<String> getMovBanerList() {
		return movBanerList;
	}

	public String getMovDesc() {
		return movDesc;
	}

	public String getMovDigitalRightsUrl() {
		return movDigitalRightsUrl;
	}

	public String getMovHighInfo() {
		return movHighInfo;
	}

	public String getMovImgUrl() {
		return movImgUrl;
	}

	public String getMovMinutes() {
		return movMinutes;
	}

	/**
	 * getMovName and getMovTitle read two separate fields, so setting one never fills the other.
	 */
	public String getMovName() {
		return movName;
	}

	public String getMovNo() {
		return movNo;
	}

	public String getMovShareUrl() {
		return movShareUrl;
	}

	public String getMovSortName() {
		return movSortName;
	}

	public String getMovTitle() {
		return movTitle;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getPubTm() {
		return pubTm;
	}

	public String getSelfProdInfo() {
		return selfProdInfo;
	}

	public String getStockCode() {
		return stockCode;
	}

	public ProjectDetailMovieInfo setAuthName(String authName) {
		this.authName = authName;
		return this;
	}

	public ProjectDetailMovieInfo setAuthType(String authType) {
		this.authType = authType;
		return this;
	}

	public ProjectDetailMovieInfo setBnanerType(String bnanerType) {
		this.bnanerType = bnanerType;
		return this;
	}

	public void setBoxOfficeTotal(String boxOfficeTotal) {
		this.boxOfficeTotal = boxOfficeTotal;
	}

	public ProjectDetailMovieInfo setBudgetReturn(String budgetReturn) {
		this.budgetReturn = budgetReturn;
		return this;
	}

	public ProjectDetailMovieInfo setCityName(String cityName) {
		this.cityName = cityName;
		return this;
	}

	/**
	 * collName and collNo are set independently and nothing keeps them matched, so updating one
	 * leaves the other as it was.
	 */
	public void setCollName(String collName) {
		this.collName = collName;
	}

	public void setCollNo(String collNo) {
		this.collNo = collNo;
	}

	public ProjectDetailMovieInfo setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
		return this;
	}

	public ProjectDetailMovieInfo setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
		return this;
	}

	public ProjectDetailMovieInfo setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	public ProjectDetailMovieInfo setDaoYan(String daoYan) {
		this.daoYan = daoYan;
		return this;
	}

	public ProjectDetailMovieInfo setDetailPicUrl(String detailPicUrl) {
		this.detailPicUrl = detailPicUrl;
		return this;
	}

	public ProjectDetailMovieInfo setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
		return this;
	}

	/**
	 * focusCount is the only int field; any int, including a negative one, is stored as given with
	 * no range check.
	 */
	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public ProjectDetailMovieInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public ProjectDetailMovieInfo setListPicUrl(String listPicUrl) {
		this.listPicUrl = listPicUrl;
		return this;
	}

	public ProjectDetailMovieInfo setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list also
	 * appear through getMovBanerList.
	 */
	public ProjectDetailMovieInfo setMovBanerList(ArrayList<String> movBanerList) {
		this.movBanerList = movBanerList;
		return this;
	}

	public ProjectDetailMovieInfo setMovDesc(String movDesc) {
		this.movDesc = movDesc;
		return this;
	}

	public void setMovDigitalRightsUrl(String movDigitalRightsUrl) {
		this.movDigitalRightsUrl = movDigitalRightsUrl;
	}

	public void setMovHighInfo(String movHighInfo) {
		this.movHighInfo = movHighInfo;
	}

	public ProjectDetailMovieInfo setMovImgUrl(String movImgUrl) {
		this.movImgUrl = movImgUrl;
		return this;
	}

	public ProjectDetailMovieInfo setMovMinutes(String movMinutes) {
		this.movMinutes = movMinutes;
		return this;
	}

	public ProjectDetailMovieInfo setMovName(String movName) {
		this.movName = movName;
		return this;
	}

	/**
	 * ProjectCommentDataInfo and ProjectDetailDynamicInfo also carry a String movNo; this class
	 * does no lookup between them.
	 */
	public ProjectDetailMovieInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}

	public void setMovShareUrl(String movShareUrl) {
		this.movShareUrl = movShareUrl;
	}

	public ProjectDetailMovieInfo setMovSortName(String movSortName) {
		this.movSortName = movSortName;
		return this;
	}

	public ProjectDetailMovieInfo setMovTitle(String movTitle) {
		this.movTitle = movTitle;
		return this;
	}

	public ProjectDetailMovieInfo setOpenTime(String openTime) {
		this.openTime = openTime;
		return this;
	}

	/**
	 * openTime and pubTm are both kept as unparsed text with no date format applied, so sorting
	 * them as strings gives date order only if every value uses the same fixed-width format.
	 */
	public ProjectDetailMovieInfo setPubTm(String pubTm) {
		this.pubTm = pubTm;
		return this;
	}

	public ProjectDetailMovieInfo setSelfProdInfo(String selfProdInfo) {
		this.selfProdInfo = selfProdInfo;
		return this;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

}
