/*
 * Holds one profile record that mixes String fields with int and double fields, with no logic
 * beyond accessors. It is the star member of StartMainDetailBean's result. Unset primitive fields
 * read 0 while unset String fields read null, so the two kinds need different checks for missing
 * data.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartMainPersonageInfo implements Serializable {
    private String chId;
    /**
     * curPrice, increase and increaseRate are text; for arithmetic, convert with new
     * BigDecimal(curPrice) after a null check, since nothing here validates the format.
     */
    private String curPrice;
    /**
     * focuCount is an int here but a String in StartInfo; a missing value reads 0, the same as an
     * explicit count of zero.
     */
    private int focuCount;
    private String iconUrl;
    private String increase;
    private String increaseRate;
    private String isFocus;
    /**
     * isPraise is an int in this class but a String in the other beans, so comparing across them
     * needs a conversion, e.g. Integer.parseInt("1") == 1.
     */
    private int isPraise;
    private String isSign;
    private String jobName;
    private String msgReadState;
    /**
     * myOffPoints is an int while offPoints is a double: 3.5 can be kept in offPoints, but
     * assigning it to myOffPoints needs a cast that truncates it to 3.
     */
    private int myOffPoints;
    private String nickName;
    private double offPoints;
    private int praiseCounts;
    private String ranking;

    private String selfInfo;
    private String sex;
    private String shareDesc;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String stockCode;
    private String userId;
    private String userLocation;
    private String userLocationTime;
    private String userName;
    /**
     * viewCount is an int, so its largest value is 2147483647; adding past that wraps to a
     * negative number.
     */
    private int viewCount;

    public String getChId() {
        return chId;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public int getFocuCount() {
        return focuCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIncrease() {
        return increase;
    }

    public String getIncreaseRate() {
        return increaseRate;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getJobName() {
        return jobName;
    }

    public String getMsgReadState() {
        return msgReadState;
    }

    public int getMyOffPoints() {
        return myOffPoints;
    }

    public String getNickName() {
        return nickName;
    }

    public double getOffPoints() {
        return offPoints;
    }

    public int getPraiseCounts() {
        return praiseCounts;
    }

    public String getRanking() {
        return ranking;
    }

    public String getSelfInfo() {
        return selfInfo;
    }

    public String getSex() {
        return sex;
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

    public String getStockCode() {
        return stockCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public String getUserLocationTime() {
        return userLocationTime;
    }

    public String getUserName() {
        return userName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public void setFocuCount(int focuCount) {
        this.focuCount = focuCount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setMsgReadState(String msgReadState) {
        this.msgReadState = msgReadState;
    }

    public void setMyOffPoints(int myOffPoints) {
        this.myOffPoints = myOffPoints;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stores the double as given; no rounding or range check is done.
     */
    public void setOffPoints(double offPoints) {
        this.offPoints = offPoints;
    }

    public void setPraiseCounts(int praiseCounts) {
        this.praiseCounts = praiseCounts;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSelfInfo(String selfInfo) {
        this.selfInfo = selfInfo;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserLocationTime(String userLocationTime) {
        this.userLocationTime = userLocationTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

}
