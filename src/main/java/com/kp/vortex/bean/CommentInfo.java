/*
 * Serializable comment record holding the author's id, nickname, icon and level, the text, a time
 * value and the replies. All fields have setters except level. The getters return the stored
 * values directly, so changes to the returned reply list change this comment.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表项, discussRelpyModels 为该评论的回复
 */
public class CommentInfo implements Serializable {
    private String discId;
    /**
     * Kept as a String, so any code that orders or pages by it must parse the number itself.
     */
    private String discTm; // 评论时间(毫秒), 翻页游标
    private String userId;
    private String nickName;
    private String userIconUrl;
    private String content;
    /**
     * Has a getter but no setter, so a comment built in code keeps level 0.
     */
    private int level; // 评论者等级
    /**
     * May be null when a comment has no replies field. The getter returns this same list, not a
     * copy.
     */
    private ArrayList<CommentRelpyModel> discussRelpyModels;

    public String getDiscId() {
        return discId;
    }

    public String getDiscTm() {
        return discTm;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<CommentRelpyModel> getDiscussRelpyModels() {
        return discussRelpyModels;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public void setDiscTm(String discTm) {
        this.discTm = discTm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscussRelpyModels(ArrayList<CommentRelpyModel> discussRelpyModels) {
        this.discussRelpyModels = discussRelpyModels;
    }
}
