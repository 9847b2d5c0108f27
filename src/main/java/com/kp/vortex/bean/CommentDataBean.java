/*
 * Holds one comment as received. It keeps the commentId, the objId it was made on, the author's
 * identity and avatar, the content and time, and its replies as CommentReplyBean items. index is
 * an int starting at 0, unlike the String fields. All setters return the bean for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDataBean implements Serializable {

    private String commentId;//（主键需要的评论Id）
    private String objId;//（被评论对象，输出）
    private String userId;           //(用户Id,输出)
    private String nickName;                //(用户昵称,输出)
    private String iconUrl;                //(用户头像,输出)
    private String content;                //(评论内容,输出)
    /**
     * Kept as a String, so ordering comments by time needs parsing.
     */
    private String commentTm;                //(评论时间,输出)

    /**
     * Null until set, which is distinct from an empty list, so check for null before iterating
     * over the replies.
     */
    private ArrayList<CommentReplyBean> appCommentRelpyModels;

    /**
     * Explicitly 0, the same as the int default. setIndex replaces it, and nothing here bounds it
     * against the size of the reply list.
     */
    private int index = 0;

    public ArrayList<CommentReplyBean> getAppCommentRelpyModels() {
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

    public int getIndex() {
        return index;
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

    public CommentDataBean setAppCommentRelpyModels(ArrayList<CommentReplyBean> appCommentRelpyModels) {
        this.appCommentRelpyModels = appCommentRelpyModels;
        return this;
    }

    public CommentDataBean setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommentDataBean setCommentTm(String commentTm) {
        this.commentTm = commentTm;
        return this;
    }

    public CommentDataBean setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentDataBean setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public CommentDataBean setIndex(int index) {
        this.index = index;
        return this;
    }

    public CommentDataBean setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public CommentDataBean setObjId(String objId) {
        this.objId = objId;
        return this;
    }

    public CommentDataBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
