/*
 * Holds one information entry as a flat data object with a nested list of InformationDtlModel
 * details. It is the element type of the rddt list in StartMainDetailBean. Counts and flags are
 * Strings with no validation or defaults, so each unset field reads null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartInformationInfo implements Serializable {
    private String bigIconUrl;
    private String createTm;
    /**
     * delDesc and isDel are independent Strings; nothing here keeps them consistent with each
     * other.
     */
    private String delDesc;
    /**
     * discussCounts, praiseCounts and viewCounts are text; "7" parses to 7 with Integer.parseInt,
     * while null makes it throw NumberFormatException.
     */
    private String discussCounts;
    private String iconUrl;
    private String isDel;
    private String isPraise;
    private String midIconUrl;
    /**
     * The detail list is held by reference, and the getter and setter neither copy it nor replace
     * null with an empty list.
     */
    private ArrayList<InformationDtlModel> msgDtlModels;
    private String msgType;
    private String nickName;
    /**
     * praiseCounts is a String here, but StartMainPersonageInfo stores a field of the same name as
     * an int, so values moved between them need parsing.
     */
    private String praiseCounts;
    private String shareDesc;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String smaImg;
    /**
     * The heading is named title here, unlike ugcTitle in StartHomePageUgcInfo, so any name-based
     * mapping must use the matching field name for each class.
     */
    private String title;
    private String ugcId;
    private String ugcMsgId;
    private String userIconUrl;
    private String userId;

    private String viewCounts;

    public String getBigIconUrl() {
        return bigIconUrl;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getMidIconUrl() {
        return midIconUrl;
    }

    /**
     * Returns the stored list itself; a caller iterating it must first handle null when no details
     * were set.
     */
    public ArrayList<InformationDtlModel> getMsgDtlModels() {
        return msgDtlModels;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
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

    public String getViewCounts() {
        return viewCounts;
    }

    public void setBigIconUrl(String bigIconUrl) {
        this.bigIconUrl = bigIconUrl;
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

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setMidIconUrl(String midIconUrl) {
        this.midIconUrl = midIconUrl;
    }

    /**
     * Keeps the caller's list as is, so later changes by the caller show through getMsgDtlModels.
     */
    public void setMsgDtlModels(ArrayList<InformationDtlModel> msgDtlModels) {
        this.msgDtlModels = msgDtlModels;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setViewCounts(String viewCounts) {
        this.viewCounts = viewCounts;
    }

}
