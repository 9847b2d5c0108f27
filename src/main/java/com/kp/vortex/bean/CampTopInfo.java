/*
 * Describes one entry in a ranking. It gives the user's identity, the collNo and actNo the entry
 * belongs to, its position and point totals, and like counts with the liked state. Every field is
 * a String that stays null until set, so numbers and flags must be parsed by the reader. Setters
 * return the bean for chaining, except setJoinVoteUserCount.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class CampTopInfo implements Serializable {
    private String userId;
    private String collNo;
    private String nickName;
    private String iconUrl;
    /**
     * Numeric values such as pointVal, ranking and sumPoints are kept as text. Compared as
     * strings, "12" sorts before "9", so parse them before ordering or adding.
     */
    private String pointVal;
    private String ranking;
    /**
     * count4Ranking, ranking and likes are each only stored; none is derived from another here.
     */
    private String count4Ranking;
    private String details;//           '文案介绍',
    private String likes;//            '赞数',
    /**
     * authFlg and isLiked are textual flags, so test them with equals against the expected string;
     * a null value matches nothing.
     */
    private String authFlg;//           '授权标志(true授权/false否)'
    private String sumPoints;//  合计跟投生活点
    private String voteSignId;//  Id

    private String isLiked;//是否已经点赞
    private String joinVoteUserCount;//参与的用户人数
    private String stageName;//赛程名字

    private String actNo;// 'PK活动编号',

    public String getActNo() {
        return actNo;
    }

    public String getAuthFlg() {
        return authFlg;
    }

    public String getCollNo() {
        return collNo;
    }

    public String getCount4Ranking() {
        return count4Ranking;
    }

    public String getDetails() {
        return details;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public String getJoinVoteUserCount() {
        return joinVoteUserCount;
    }

    public String getLikes() {
        return likes;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPointVal() {
        return pointVal;
    }

    public String getRanking() {
        return ranking;
    }

    public String getStageName() {
        return stageName;
    }

    public String getSumPoints() {
        return sumPoints;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoteSignId() {
        return voteSignId;
    }

    public CampTopInfo setActNo(String actNo) {
        this.actNo = actNo;
        return this;
    }

    public CampTopInfo setAuthFlg(String authFlg) {
        this.authFlg = authFlg;
        return this;
    }

    public CampTopInfo setCollNo(String collNo) {
        this.collNo = collNo;
        return this;
    }

    public CampTopInfo setCount4Ranking(String count4Ranking) {
        this.count4Ranking = count4Ranking;
        return this;
    }

    public CampTopInfo setDetails(String details) {
        this.details = details;
        return this;
    }

    public CampTopInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CampTopInfo setIsLiked(String isLiked) {
        this.isLiked = isLiked;
        return this;
    }

    /**
     * Returns void unlike the other setters, so it cannot be chained.
     */
    public void setJoinVoteUserCount(String joinVoteUserCount) {
        this.joinVoteUserCount = joinVoteUserCount;
    }

    public CampTopInfo setLikes(String likes) {
        this.likes = likes;
        return this;
    }

    public CampTopInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public CampTopInfo setPointVal(String pointVal) {
        this.pointVal = pointVal;
        return this;
    }

    public CampTopInfo setRanking(String ranking) {
        this.ranking = ranking;
        return this;
    }

    public CampTopInfo setStageName(String stageName) {
        this.stageName = stageName;
        return this;
    }

    public CampTopInfo setSumPoints(String sumPoints) {
        this.sumPoints = sumPoints;
        return this;
    }

    public CampTopInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CampTopInfo setVoteSignId(String voteSignId) {
        this.voteSignId = voteSignId;
        return this;
    }
}
