/*
 * Holds one comment entry as plain serializable state: text, author details, timestamps, praise
 * data and a nested list of ProjectCommentReplyInfo replies. Nothing is computed; each getter
 * returns its field as stored, and each setter overwrites its field. Most setters return this so
 * several fields can be filled in one chained expression, but setLevel returns void and so can
 * only be the last call of such a chain. Unset reference fields stay null and unset int fields
 * stay 0.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectCommentDataInfo implements Serializable {
	private String content;

	/**
	 * discId is an int here, while ProjectCommentReplyInfo keeps its discId as a String, so
	 * copying between the two needs a conversion; an unset value reads as 0.
	 */
	private int discId;
	private String discTm;

	private String iconUrl;

	private int isPraise;

	private int level;

	/**
	 * The getter hands back this same list object rather than a copy, so adding to the returned
	 * list changes the bean; it is null until setmDiscussModels is called.
	 */
	private ArrayList<ProjectCommentReplyInfo> mDiscussModels;

	private String movNo;

	private String nickName;

	/**
	 * Kept as an int, unlike the String praisesCounts of ProjectCommentReplyInfo, so a count
	 * copied from a reply must be parsed first.
	 */
	private int praisesCounts;

	private String relpyContent;

	private String rpyDiscId;

	private String source;

	private String userId;
	private String userName;

	public String getContent() {
		return content;
	}
	public int getDiscId() {
		return discId;
	}

	public String getDiscTm() {
		return discTm;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public int getLevel() {
		return level;
	}

	public String getMovNo() {
		return movNo;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPraisesCounts() {
		return praisesCounts;
	}

	public String getRelpyContent() {
		return relpyContent;
	}

	public String getRpyDiscId() {
		return rpyDiscId;
	}

	public String getSource() {
		return source;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public ArrayList<ProjectCommentReplyInfo> getmDiscussModels() {
		return mDiscussModels;
	}

	public ProjectCommentDataInfo setContent(String content) {
		this.content = content;
		return this;
	}
	public ProjectCommentDataInfo setDiscId(int discId) {
		this.discId = discId;
		return this;
	}

	public ProjectCommentDataInfo setDiscTm(String discTm) {
		this.discTm = discTm;
		return this;
	}

	public ProjectCommentDataInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}
	public ProjectCommentDataInfo setIsPraise(int isPraise) {
		this.isPraise = isPraise;
		return this;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ProjectCommentDataInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}

	public ProjectCommentDataInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public ProjectCommentDataInfo setPraisesCounts(int praisesCounts) {
		this.praisesCounts = praisesCounts;
		return this;
	}
	public ProjectCommentDataInfo setRelpyContent(String relpyContent) {
		this.relpyContent = relpyContent;
		return this;
	}

	public ProjectCommentDataInfo setRpyDiscId(String rpyDiscId) {
		this.rpyDiscId = rpyDiscId;
		return this;
	}

	public ProjectCommentDataInfo setSource(String source) {
		this.source = source;
		return this;
	}

	public ProjectCommentDataInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public ProjectCommentDataInfo setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public ProjectCommentDataInfo setmDiscussModels(ArrayList<ProjectCommentReplyInfo> mDiscussModels) {
		this.mDiscussModels = mDiscussModels;
		return this;
	}
}
