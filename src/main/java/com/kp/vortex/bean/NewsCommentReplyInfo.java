/*
 * Serializable record for one reply, sharing the commentId field name with NewsCommentDataInfo,
 * which holds these objects in its replys list. It carries two user identities: userId, nickName
 * and iconUrl on one side, replyUserId and replyNickName on the other, and only the first has an
 * icon field. Every setter returns this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class NewsCommentReplyInfo implements Serializable
{
    private String commentId;
    private String content;
    private String iconUrl;
    private String nickName;
    private String pubTm;
    private String replyId;
    /**
     * A second user id kept beside userId; nothing here requires the two to differ or both to be
     * set.
     */
    private String replyUserId;
    /**
     * Stored independently of replyUserId, so nothing keeps this name in step with that id.
     */
    private String replyNickName;
    private String userId;

    public String getCommentId()
    {
        return commentId;
    }

    public String getContent()
    {
        return content;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getPubTm()
    {
        return pubTm;
    }

    public String getReplyId()
    {
        return replyId;
    }

    public String getReplyNickName()
    {
        return replyNickName;
    }

    public String getReplyUserId()
    {
        return replyUserId;
    }

    public String getUserId()
    {
        return userId;
    }

    public NewsCommentReplyInfo setCommentId(final String commentId)
    {
        this.commentId = commentId;
        return this;
    }

    public NewsCommentReplyInfo setContent(final String content)
    {
        this.content = content;
        return this;
    }

    public NewsCommentReplyInfo setIconUrl(final String iconUrl)
    {
        this.iconUrl = iconUrl;
        return this;
    }

    public NewsCommentReplyInfo setNickName(final String nickName)
    {
        this.nickName = nickName;
        return this;
    }

    public NewsCommentReplyInfo setPubTm(final String pubTm)
    {
        this.pubTm = pubTm;
        return this;
    }

    public NewsCommentReplyInfo setReplyId(final String replyId)
    {
        this.replyId = replyId;
        return this;
    }

    public NewsCommentReplyInfo setReplyNickName(final String replyNickName)
    {
        this.replyNickName = replyNickName;
        return this;
    }

    public NewsCommentReplyInfo setReplyUserId(final String replyUserId)
    {
        this.replyUserId = replyUserId;
        return this;
    }

    public NewsCommentReplyInfo setUserId(final String userId)
    {
        this.userId = userId;
        return this;
    }
}
