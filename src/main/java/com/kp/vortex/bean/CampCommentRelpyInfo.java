/*
 * Holds one reply under a comment. It keeps relpyId, the parent commentId, the content, relpyTm,
 * an iconUrl and two user identities (userId with userNickName, relpyUserId with relpyNickName).
 * All values are Strings that stay null until set. Every setter returns the bean for chaining,
 * except setUserNickName.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class CampCommentRelpyInfo implements Serializable {
    private String relpyId;
    /**
     * Identifier of the comment this reply sits under, kept as a plain String with no link to a
     * comment object.
     */
    private String commentId;
    private String userId;
    private String userNickName;
    private String iconUrl;
    /**
     * Kept separate from userId; the two identity pairs are set independently, and nothing here
     * checks that they differ.
     */
    private String relpyUserId;
    private String relpyNickName;
    private String content;
    /**
     * The time is kept as a String in whatever format the sender supplied, so ordering replies by
     * time needs parsing.
     */
    private String relpyTm;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRelpyId() {
        return relpyId;
    }

    public String getRelpyNickName() {
        return relpyNickName;
    }

    public String getRelpyTm() {
        return relpyTm;
    }

    public String getRelpyUserId() {
        return relpyUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public CampCommentRelpyInfo setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public CampCommentRelpyInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public CampCommentRelpyInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CampCommentRelpyInfo setRelpyId(String relpyId) {
        this.relpyId = relpyId;
        return this;
    }

    public CampCommentRelpyInfo setRelpyNickName(String relpyNickName) {
        this.relpyNickName = relpyNickName;
        return this;
    }

    public CampCommentRelpyInfo setRelpyTm(String relpyTm) {
        this.relpyTm = relpyTm;
        return this;
    }

    public CampCommentRelpyInfo setRelpyUserId(String relpyUserId) {
        this.relpyUserId = relpyUserId;
        return this;
    }

    public CampCommentRelpyInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
