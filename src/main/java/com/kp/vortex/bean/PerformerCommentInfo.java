/*
 * One comment on a performer's page. Every field except id has a setter, so a comment can be built
 * locally. id, the paging cursor, is assigned only from outside these methods.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 艺人评论列表项, id 为翻页游标
 */
public class PerformerCommentInfo implements Serializable {
    private String id;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String commentContent;
    /**
     * Stored as passed to setCommentTime; no format is enforced here.
     */
    private String commentTime;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    /**
     * Like the other setters here, stores the value as given and accepts null or empty strings.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
