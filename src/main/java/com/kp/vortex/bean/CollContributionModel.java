/*
 * Describes one user who contributed to a project: identity and avatar, the contributed amount,
 * git and gitTm values, an auth flag, and both rownum and rank. Every field is a String left null
 * until set, and each setter returns the bean for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 项目贡献用户
 */
public class CollContributionModel implements Serializable{
    private String iconUrl;
    private String userId;
    private String nickName;
    /**
     * Kept as text, so parse it before summing or sorting, since string order puts "100" before
     * "20".
     */
    private String contributiveAmount;
    private String git;
    /**
     * rownum and rank are stored independently; nothing here derives one from the other, so they
     * may differ.
     */
    private String rownum;
    /**
     * A flag kept as a String, so test it with equals; null matches no value.
     */
    private String isAuth;
    private String gitTm;
    private String rank;

    public String getContributiveAmount() {
        return contributiveAmount;
    }

    public String getGit() {
        return git;
    }

    public String getGitTm() {
        return gitTm;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRank() {
        return rank;
    }

    public String getRownum() {
        return rownum;
    }

    public String getUserId() {
        return userId;
    }

    public CollContributionModel setContributiveAmount(String contributiveAmount) {
        this.contributiveAmount = contributiveAmount;
        return this;
    }

    public CollContributionModel setGit(String git) {
        this.git = git;
        return this;
    }

    public CollContributionModel setGitTm(String gitTm) {
        this.gitTm = gitTm;
        return this;
    }

    public CollContributionModel setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CollContributionModel setIsAuth(String isAuth) {
        this.isAuth = isAuth;
        return this;
    }

    public CollContributionModel setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public CollContributionModel setRank(String rank) {
        this.rank = rank;
        return this;
    }

    public CollContributionModel setRownum(String rownum) {
        this.rownum = rownum;
        return this;
    }

    public CollContributionModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
