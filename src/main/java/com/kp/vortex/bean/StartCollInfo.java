/*
 * Flat record of twenty-six string fields, with exactly one plain getter and one plain setter per
 * field and no logic between them. Every value is held as text, including those named as counts,
 * amounts, rankings and times. Any arithmetic or date handling must therefore parse the value at
 * the call site. It must also handle null, because a field stays null until its setter runs.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartCollInfo implements Serializable{
    /**
     * bigIconUrl, midIconUrl, detailImgUrl and smaImg are four separately stored image strings. No
     * accessor falls back from one to another when a value is missing, so the caller picks which
     * one to use and handles its absence.
     */
    private String bigIconUrl;
    private String chId;
    private String collNo;
    private String collTagName;
    private String collType;
    private String createTm;
    private String delDesc;
    private String detailImgUrl;
    /**
     * discussCounts is kept as a string, so parse it before comparing or sorting. Compared as
     * strings, "10" orders before "9", while parsed as numbers 9 comes first.
     */
    private String discussCounts;
    /**
     * isDel is a flag held as a string, and its accepted values are not checked here. Callers
     * compare the raw text.
     */
    private String isDel;
    private String midIconUrl;
    private String nickName;
    /**
     * raisedAmount, raisedNum and raisedUsers are independent strings. Nothing here keeps them
     * consistent with each other or with ttlAmt and ttlNum. Any ratio between them, such as "50"
     * against "200", must be parsed and computed by the caller, and the caller must guard against
     * a zero or empty divisor.
     */
    private String raisedAmount;
    private String raisedNum;
    private String raisedUsers;
    private String ranking;
    private String smaImg;
    private String state;
    /**
     * surplusTime is held as text like createTm, and nothing here parses or updates it.
     */
    private String surplusTime;
    private String title;
    private String ttlAmt;
    private String ttlNum;
    /**
     * ugcId, chId, collNo and userId are opaque string identifiers with no format or uniqueness
     * checks. Two records may carry the same value.
     */
    private String ugcId;
    private String userIconUrl;
    private String userId;
    private String viewCounts;


    /**
     * Getters return the stored reference as is. An unset field therefore comes back as null
     * rather than as an empty string.
     */
    public String getBigIconUrl() {
        return bigIconUrl;
    }

    public String getChId() {
        return chId;
    }

    public String getCollNo() {
        return collNo;
    }

    public String getCollTagName() {
        return collTagName;
    }

    public String getCollType() {
        return collType;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getDelDesc() {
        return delDesc;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public String getDiscussCounts() {
        return discussCounts;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getMidIconUrl() {
        return midIconUrl;
    }

    public String getNickName() {
        return nickName;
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

    public String getRanking() {
        return ranking;
    }

    public String getSmaImg() {
        return smaImg;
    }

    public String getState() {
        return state;
    }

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

    public String getViewCounts() {
        return viewCounts;
    }

    /**
     * Setters accept any value, including null or empty text, with no validation or trimming, and
     * they overwrite the previous value.
     */
    public void setBigIconUrl(String bigIconUrl) {
        this.bigIconUrl = bigIconUrl;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setCollNo(String collNo) {
        this.collNo = collNo;
    }

    public void setCollTagName(String collTagName) {
        this.collTagName = collTagName;
    }

    public void setCollType(String collType) {
        this.collType = collType;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setDelDesc(String delDesc) {
        this.delDesc = delDesc;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public void setDiscussCounts(String discussCounts) {
        this.discussCounts = discussCounts;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setMidIconUrl(String midIconUrl) {
        this.midIconUrl = midIconUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRaisedAmount(String raisedAmount) {
        this.raisedAmount = raisedAmount;
    }

    public void setRaisedNum(String raisedNum) {
        this.raisedNum = raisedNum;
    }

    public void setRaisedUsers(String raisedUsers) {
        this.raisedUsers = raisedUsers;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSmaImg(String smaImg) {
        this.smaImg = smaImg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtlAmt(String ttlAmt) {
        this.ttlAmt = ttlAmt;
    }

    public void setTtlNum(String ttlNum) {
        this.ttlNum = ttlNum;
    }

    public void setUgcId(String ugcId) {
        this.ugcId = ugcId;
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
