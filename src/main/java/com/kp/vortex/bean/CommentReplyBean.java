/*
 * Holds one reply to a comment: relpyId, the parent commentId, content, relpyTm, and two user
 * identities (userId with userNickName, relpyUserId with relpyNickName). Unlike CommentDataBean
 * its setters return void, so each field is set in its own statement.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Compared with CampCommentRelpyInfo it has no iconUrl, so it carries no avatar.
 */
public class CommentReplyBean implements Serializable{

    private String commentId;//评论id(输出)
    private String content;          //(回复评论内容,输出)
    private String relpyId;          //(回复信息的主键Id,输出)
    private String relpyNickName;               //(回复信息用户的昵称,输出)
    /**
     * The time is kept as text, in whatever format the response gives, so parse it before
     * comparing or sorting replies.
     */
    private String relpyTm;                 //(回复时间,输出)
    private String relpyUserId;           //(回复信息用户的Id,输出)
    private String userId;                //(用户Id,输出)
    private String userNickName;                //(用户昵称,输出)
    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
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

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelpyId(String relpyId) {
        this.relpyId = relpyId;
    }

    public void setRelpyNickName(String relpyNickName) {
        this.relpyNickName = relpyNickName;
    }

    public void setRelpyTm(String relpyTm) {
        this.relpyTm = relpyTm;
    }

    public void setRelpyUserId(String relpyUserId) {
        this.relpyUserId = relpyUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
