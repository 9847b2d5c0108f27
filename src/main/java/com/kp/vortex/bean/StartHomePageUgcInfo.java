/*
 * Holds one home-page UGC item as a plain data object that is filled and read only through its
 * setters and getters, with no logic, checks or defaults of its own. Fields for several kinds of
 * content sit side by side: the message itself, its photo detail list, video fields, a collection
 * with share data, and red-pack values. Nothing in the class ties the video, collection or
 * red-pack groups to ugcType, so any group may still be null when read. Counts, flags, times and
 * money are all Strings, so callers must parse and null-check them.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页UGC实体类
 */
public class StartHomePageUgcInfo implements Serializable{
    /* ugcmsg详细实体类部分 */
    private String ugcMsgId;
    // 业务ID
    private String ugcId;
    // 图文wz_photo 图片wz_video 链接wz_link
    private String ugcType;
    // 发布人
    private String userId;
    private String nickName;
    private String userIconUrl;
    // 可行投顾HSF_tool 大神HSF_star 股神HSF_god 民间高手HSF_msja
    private String userType;
    private String smaImg;
    private String chId;
    private String ugcTitle;
    // 0否 1是
    private String isPay;
    /**
     * createTm is stored as raw text; no parsing or format check happens here, so whatever string
     * was set comes back unchanged.
     */
    private String createTm;
    // 点赞数
    private String praiseCounts;
    // 是否点赞 0否 1是
    private String isPraise;
    // 评论数
    private String discussCounts;
    // 是否群发 0否 1是
    private String isBilled;

    /* ugcDtl部分 */
    private ArrayList<PhotoDtlModel> photoDtlModels;

    /* 视频部分 */
    private String videoId;//无
    private String videoDesc;//title
    private String videoUrl;//video

    /* ugcColl部分 */
    private String collNo;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImg;// imgPath
    /**
     * The nested StartCollInfo is kept by reference, and the getter returns that same object, so
     * changes made through it show up in this bean.
     */
    private StartCollInfo fdCollModel;

    /* 红包部分 */
    private String photoId;
    /**
     * The red-pack people count and amounts are Strings; arithmetic needs parsing first, e.g. new
     * BigDecimal(redPackSumMoney), and a null check when this group was never set.
     */
    private String redPackPeople;
    private String redPackSumMoney;
    private String redPackMoney;

    public String getChId() {
        return chId;
    }

    public String getCollNo() {
        return collNo;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getDiscussCounts() {
        return discussCounts;
    }

    public StartCollInfo getFdCollModel() {
        return fdCollModel;
    }

    public String getIsBilled() {
        return isBilled;
    }

    public String getIsPay() {
        return isPay;
    }

    /**
     * Compare with "1".equals(getIsPraise()) rather than calling equals on the field, so an unset
     * null value reads as not praised instead of throwing.
     */
    public String getIsPraise() {
        return isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the stored list itself, not a copy, and null if no list was set; adding to or
     * removing from it changes this bean.
     */
    public ArrayList<PhotoDtlModel> getPhotoDtlModels() {
        return photoDtlModels;
    }

    public String getPhotoId() {
        return photoId;
    }

    /**
     * The count comes back as text: "12" gives 12 through Integer.parseInt, while an unset null
     * makes Integer.parseInt throw NumberFormatException.
     */
    public String getPraiseCounts() {
        return praiseCounts;
    }

    public String getRedPackMoney() {
        return redPackMoney;
    }

    public String getRedPackPeople() {
        return redPackPeople;
    }

    public String getRedPackSumMoney() {
        return redPackSumMoney;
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

    public String getUgcId() {
        return ugcId;
    }

    public String getUgcMsgId() {
        return ugcMsgId;
    }

    public String getUgcTitle() {
        return ugcTitle;
    }

    public String getUgcType() {
        return ugcType;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setCollNo(String collNo) {
        this.collNo = collNo;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setDiscussCounts(String discussCounts) {
        this.discussCounts = discussCounts;
    }

    public void setFdCollModel(StartCollInfo fdCollModel) {
        this.fdCollModel = fdCollModel;
    }

    public void setIsBilled(String isBilled) {
        this.isBilled = isBilled;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list are visible through
     * getPhotoDtlModels.
     */
    public void setPhotoDtlModels(ArrayList<PhotoDtlModel> photoDtlModels) {
        this.photoDtlModels = photoDtlModels;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPraiseCounts(String praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public void setRedPackMoney(String redPackMoney) {
        this.redPackMoney = redPackMoney;
    }

    public void setRedPackPeople(String redPackPeople) {
        this.redPackPeople = redPackPeople;
    }

    public void setRedPackSumMoney(String redPackSumMoney) {
        this.redPackSumMoney = redPackSumMoney;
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

    public void setUgcId(String ugcId) {
        this.ugcId = ugcId;
    }

    public void setUgcMsgId(String ugcMsgId) {
        this.ugcMsgId = ugcMsgId;
    }

    public void setUgcTitle(String ugcTitle) {
        this.ugcTitle = ugcTitle;
    }

    /**
     * Accepts any String; no check is made against the type values listed on the field.
     */
    public void setUgcType(String ugcType) {
        this.ugcType = ugcType;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
