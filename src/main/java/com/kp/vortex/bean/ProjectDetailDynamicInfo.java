/*
 * Holds one news item attached to a movie as plain serializable fields; it is the element type of
 * the DT list in ProjectDetailInfo. Getters return stored values unchanged, and each setter
 * assigns its field and returns this, so an item can be filled in one chained expression. The two
 * identifiers movNewsId and pubUsrId are ints and default to 0 when unset, while the remaining
 * fields are Strings that default to null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectDetailDynamicInfo implements Serializable {

	/**
	 * 内容
	 */
	private String content;
	/**
	 * 电影动态Id
	 */
	private int movNewsId;
	/**
	 * 电影编号
	 */
	private String movNo;
	/**
	 * 资讯二级分类
	 */
	private String newsDtType;
	/**
	 * 资讯二级分类名
	 */
	private String newsDtTypeName;
	private String newsTitle;
	/**
	 * 资讯发布时间
	 */
	private String newsTm;
	/**
	 * 资讯一级分类
	 */
	private String newsType;
	/**
	 * 资讯发布人Id
	 */
	private int pubUsrId;
	/**
	 * 状态
	 */
	private String status;

	public String getContent() {
		return content;
	}

	/**
	 * Returns 0 when no id was set, which cannot be told apart from an id that really is 0.
	 */
	public int getMovNewsId() {
		return movNewsId;
	}

	public String getMovNo() {
		return movNo;
	}

	/**
	 * The second-level category is kept twice, once as a code here and once as a display name in
	 * newsDtTypeName; the two setters are independent, so updating one does not change the other.
	 */
	public String getNewsDtType() {
		return newsDtType;
	}

	public String getNewsDtTypeName() {
		return newsDtTypeName;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsTm() {
		return newsTm;
	}

	public String getNewsType() {
		return newsType;
	}

	public int getPubUsrId() {
		return pubUsrId;
	}

	public String getStatus() {
		return status;
	}

	public ProjectDetailDynamicInfo setContent(String content) {
		this.content = content;
		return this;
	}

	public ProjectDetailDynamicInfo setMovNewsId(int movNewsId) {
		this.movNewsId = movNewsId;
		return this;
	}

	public ProjectDetailDynamicInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}

	public ProjectDetailDynamicInfo setNewsDtType(String newsDtType) {
		this.newsDtType = newsDtType;
		return this;
	}

	public ProjectDetailDynamicInfo setNewsDtTypeName(String newsDtTypeName) {
		this.newsDtTypeName = newsDtTypeName;
		return this;
	}

	public ProjectDetailDynamicInfo setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
		return this;
	}

	public ProjectDetailDynamicInfo setNewsTm(String newsTm) {
		this.newsTm = newsTm;
		return this;
	}

	public ProjectDetailDynamicInfo setNewsType(String newsType) {
		this.newsType = newsType;
		return this;
	}

	public ProjectDetailDynamicInfo setPubUsrId(int pubUsrId) {
		this.pubUsrId = pubUsrId;
		return this;
	}

	public ProjectDetailDynamicInfo setStatus(String status) {
		this.status = status;
		return this;
	}
}
