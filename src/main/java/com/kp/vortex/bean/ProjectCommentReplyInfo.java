/*
 * Holds one reply to a comment as plain serializable fields; it is the element type of the reply
 * list inside ProjectCommentDataInfo. Getters return stored values unchanged, and every setter
 * assigns its field and returns this, so a reply can be built in one chained expression. Its
 * fields mirror ProjectCommentDataInfo, except that it has no level and no nested replies.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectCommentReplyInfo implements Serializable {
	private String content;

	/**
	 * Stored as a String, whereas the parent comment keeps discId as an int, so comparing the two
	 * needs one side converted, since the int 12 never equals the String "12".
	 */
	private String discId;

	private String discTm;

	private String iconUrl;

	/**
	 * Kept as an int, so an unset value reads as 0.
	 */
	private int isPraise;

	private String movNo;

	private String nickName;

	/**
	 * A count held as text, so arithmetic on it needs parsing first, and an unset value is null
	 * rather than 0.
	 */
	private String praisesCounts;

	private String relpyContent;

	private String rpyDiscId;

	private String source;

	private String userId;
	private String userName;

	public String getContent() {
		return content;
	}

	public String getDiscId() {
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

	public String getMovNo() {
		return movNo;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPraisesCounts() {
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

	public ProjectCommentReplyInfo setContent(String content) {
		this.content = content;
		return this;
	}

	public ProjectCommentReplyInfo setDiscId(String discId) {
		this.discId = discId;
		return this;
	}

	public ProjectCommentReplyInfo setDiscTm(String discTm) {
		this.discTm = discTm;
		return this;
	}

	public ProjectCommentReplyInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public ProjectCommentReplyInfo setIsPraise(int isPraise) {
		this.isPraise = isPraise;
		return this;
	}

	public ProjectCommentReplyInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}

	public ProjectCommentReplyInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public ProjectCommentReplyInfo setPraisesCounts(String praisesCounts) {
		this.praisesCounts = praisesCounts;
		return this;
	}

	public ProjectCommentReplyInfo setRelpyContent(String relpyContent) {
		this.relpyContent = relpyContent;
		return this;
	}

	public ProjectCommentReplyInfo setRpyDiscId(String rpyDiscId) {
		this.rpyDiscId = rpyDiscId;
		return this;
	}

	public ProjectCommentReplyInfo setSource(String source) {
		this.source = source;
		return this;
	}

	public ProjectCommentReplyInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public ProjectCommentReplyInfo setUserName(String userName) {
		this.userName = userName;
		return this;
	}
}
