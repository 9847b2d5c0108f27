/*
 * Holds one video entry as a mutable bean of forty-three private String fields, each with a getter
 * that returns the field and a setter that stores its argument unchanged. No method parses, checks
 * or links one field to another, so counts, flags and times stay exactly the text that was set,
 * and a field never set reads back as null. The only constructor is the implicit no-argument one,
 * so values arrive through the setters one at a time, in any order.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives the id from the
 * class shape; adding, removing or retyping a field changes it, and instances serialized before
 * the change then fail to load with InvalidClassException.
 */
public class StartVideoInfo implements Serializable {

	/**
	 * bigIconUrl, midIconUrl, iconUrl, userIconUrl and smaImg are independent image fields;
	 * nothing here falls back from one to another, so when one is null the reader must choose a
	 * substitute.
	 */
	private String bigIconUrl;
	private String chId;
	/**
	 * commentCount, count, discussCounts, likes, praiseCounts and viewCounts are all text and
	 * unrelated to each other; arithmetic needs parsing first, for example Integer.parseInt("12")
	 * + 1 gives 13, while a null or empty value throws NumberFormatException.
	 */
	private String commentCount;
	private String count;
	/**
	 * createTm and onTm are kept as raw text with no format fixed here, so ordering or comparing
	 * them requires parsing them first.
	 */
	private String createTm;
	private String delDesc;
	private String discussCounts;
	private String feeFlg;
	private String gdId;
	private String gdLevel;
	private String gdLevelName;
	private String iconUrl;
	/**
	 * isBuy, isDel, isLiked and isPraise are String flags, not booleans: test them with equals on
	 * a constant placed first, which gives false for null instead of throwing, and never with ==,
	 * which compares references.
	 */
	private String isBuy;
	private String isDel;
	private String isLiked;
	private String isPraise;
	private String likes;
	private String midIconUrl;
	private String msgDtlModels;
	private String msgType;
	private String nickName;
	private String onTm;
	private String praiseCounts; //点赞数
	/**
	 * shareTitle, shareDesc, shareImg and shareUrl form one set and the videoShare fields another;
	 * setting one set leaves the other untouched, so both must be filled if both are read.
	 */
	private String shareDesc;
	private String shareImg;
	private String shareTitle;
	private String shareUrl;
	private String smaImg;
	private String title;
	private String ugcId;
	private String ugcMsgId;
	private String userIconUrl;
	private String userId;
	private String videoDesc;  //视频描述
	private String videoId;
	private String videoShareDesc;
	private String videoShareImg;
	private String videoShareTitle;
	private String videoShareUrl;
	private String videoSortName;
	private String videoSource;
	private String viewCounts;
	private String voideUrl;   //视频播放地址

	/**
	 * Getters return the stored reference; since String is immutable, a caller cannot change this
	 * object through the returned value.
	 */
	public String getBigIconUrl() {
		return bigIconUrl;
	}

	public String getChId() {
		return chId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCount() {
		return count;
	}

	public String getCreateTm() {
		return createTm;
	}

	public String getDelDesc() {
		return delDesc;
	}

	public String getDiscussCounts() {
		return discussCounts;
	}

	public String getFeeFlg() {
		return feeFlg;
	}

	public String getGdId() {
		return gdId;
	}

	public String getGdLevel() {
		return gdLevel;
	}

	public String getGdLevelName() {
		return gdLevelName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getIsLiked() {
		return isLiked;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public String getLikes() {
		return likes;
	}

	public String getMidIconUrl() {
		return midIconUrl;
	}

	public String getMsgDtlModels() {
		return msgDtlModels;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOnTm() {
		return onTm;
	}

	public String getPraiseCounts() {
		return praiseCounts;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSmaImg() {
		return smaImg;
	}

	public String getTitle() {
		return title;
	}

	public String getUgcId() {
		return ugcId;
	}

	public String getUgcMsgId() {
		return ugcMsgId;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoShareDesc() {
		return videoShareDesc;
	}

	public String getVideoShareImg() {
		return videoShareImg;
	}

	public String getVideoShareTitle() {
		return videoShareTitle;
	}

	public String getVideoShareUrl() {
		return videoShareUrl;
	}

	public String getVideoSortName() {
		return videoSortName;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public String getViewCounts() {
		return viewCounts;
	}

	public String getVoideUrl() {
		return voideUrl;
	}

	/**
	 * Setters accept any value including null and empty text, and return void, so unlike the
	 * fluent setters in the other beans here they cannot be chained.
	 */
	public void setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
	}

	public void setChId(String chId) {
		this.chId = chId;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setDelDesc(String delDesc) {
		this.delDesc = delDesc;
	}

	public void setDiscussCounts(String discussCounts) {
		this.discussCounts = discussCounts;
	}

	public void setFeeFlg(String feeFlg) {
		this.feeFlg = feeFlg;
	}

	public void setGdId(String gdId) {
		this.gdId = gdId;
	}

	public void setGdLevel(String gdLevel) {
		this.gdLevel = gdLevel;
	}

	public void setGdLevelName(String gdLevelName) {
		this.gdLevelName = gdLevelName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setIsLiked(String isLiked) {
		this.isLiked = isLiked;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setMidIconUrl(String midIconUrl) {
		this.midIconUrl = midIconUrl;
	}

	public void setMsgDtlModels(String msgDtlModels) {
		this.msgDtlModels = msgDtlModels;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOnTm(String onTm) {
		this.onTm = onTm;
	}

	public void setPraiseCounts(String praiseCounts) {
		this.praiseCounts = praiseCounts;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSmaImg(String smaImg) {
		this.smaImg = smaImg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUgcId(String ugcId) {
		this.ugcId = ugcId;
	}

	public void setUgcMsgId(String ugcMsgId) {
		this.ugcMsgId = ugcMsgId;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoShareDesc(String videoShareDesc) {
		this.videoShareDesc = videoShareDesc;
	}

	public void setVideoShareImg(String videoShareImg) {
		this.videoShareImg = videoShareImg;
	}

	public void setVideoShareTitle(String videoShareTitle) {
		this.videoShareTitle = videoShareTitle;
	}

	public void setVideoShareUrl(String videoShareUrl) {
		this.videoShareUrl = videoShareUrl;
	}

	public void setVideoSortName(String videoSortName) {
		this.videoSortName = videoSortName;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setViewCounts(String viewCounts) {
		this.viewCounts = viewCounts;
	}

	public void setVoideUrl(String voideUrl) {
		this.voideUrl = voideUrl;
	}
}
