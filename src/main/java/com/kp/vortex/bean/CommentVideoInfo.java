/*
 * Holds one comment in a video's comment list, together with the replies to it. Getters hand back
 * the stored references, and setters let a comment be built locally. level has no setter, so it
 * keeps the value given to it from outside these methods, or 0.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频评论列表项, appCommentRelpyModels 为该评论的回复
 */
public class CommentVideoInfo implements Serializable {
    private String commentId;
    /**
     * Milliseconds kept as a String, so a caller must parse it before turning it into a date.
     */
    private String commentTm; // 评论时间(毫秒)
    private String userId;
    private String nickName;
    private String iconUrl;
    private String content;
    private int level; // 评论者等级
    /**
     * Null when no list was supplied.
     */
    private ArrayList<CommentRelpyModel> appCommentRelpyModels;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentTm() {
        return commentTm;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns this same list object, so changes made through it show up in this comment.
     */
    public ArrayList<CommentRelpyModel> getAppCommentRelpyModels() {
        return appCommentRelpyModels;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTm(String commentTm) {
        this.commentTm = commentTm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the given list by reference without copying, so later changes by the caller show up
     * here.
     */
    public void setAppCommentRelpyModels(ArrayList<CommentRelpyModel> appCommentRelpyModels) {
        this.appCommentRelpyModels = appCommentRelpyModels;
    }
}
