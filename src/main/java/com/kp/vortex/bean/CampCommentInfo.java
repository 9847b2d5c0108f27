package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment with its replies. Every field is text, including commentTm, so sorting by time needs
 * parsing first.
 */
public class CampCommentInfo implements Serializable {
    /*commentId			String						评论Id
    objId				String						被评论对象
    userId				String						用户Id
    nickName			String						用户昵称
    iconUrl				String						用户头像
    content				String						评论内容
    commentTm			String						评论时间*/
    private String commentId;
    /**
     * The shape matches CommentDataBean, but the replies use CampCommentRelpyInfo, so the two
     * types are not interchangeable.
     */
    private String objId;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String content;
    private String commentTm;
    /**
     * Null when no replies were set, so check before iterating.
     */
    private ArrayList<CampCommentRelpyInfo> appCommentRelpyModels;//评论回复信息
    /*appCommentRelpyModels
    relpyId				String						回复Id
    commentId			String						评论Id
    userId				String						用户Id
    userNickName		String						用户昵称
    iconUrl				String						用户头像
    relpyUserId			String						回复用户Id
    relpyNickName		String						回复用户昵称
    content				String						回复内容
    relpyTm				String						回复时间*/

    public ArrayList<CampCommentRelpyInfo> getAppCommentRelpyModels() {
        // Returns the stored list itself, so edits through it change this object.
        return appCommentRelpyModels;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentTm() {
        return commentTm;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getObjId() {
        return objId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters return this so they can be chained.
     */
    public CampCommentInfo setAppCommentRelpyModels(ArrayList<CampCommentRelpyInfo> appCommentRelpyModels) {
        this.appCommentRelpyModels = appCommentRelpyModels;
        return this;
    }

    public CampCommentInfo setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public CampCommentInfo setCommentTm(String commentTm) {
        this.commentTm = commentTm;
        return this;
    }

    public CampCommentInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public CampCommentInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CampCommentInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public CampCommentInfo setObjId(String objId) {
        this.objId = objId;
        return this;
    }

    public CampCommentInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
