/*
 * Serializable record for one comment on a news item, keyed by commentId and newsId, with the
 * fields userId, nickName and iconUrl, its content and pubTm. Replies hang off it as a list of
 * NewsCommentReplyInfo, so a comment and its replies form a two-level tree. Every setter returns
 * this, so a record can be filled in one chain.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCommentDataInfo implements Serializable
{
    private String commentId;
    private String content;
    private String iconUrl;
    private String newsId;
    private String nickName;
    /**
     * Publish time kept as a String, with no format enforced here.
     */
    private String pubTm;
    /**
     * Null until setReplys is called, so code that loops over replies must treat null as no
     * replies.
     */
    private ArrayList<NewsCommentReplyInfo> replys;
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

    public String getNewsId()
    {
        return newsId;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getPubTm()
    {
        return pubTm;
    }

    public ArrayList<NewsCommentReplyInfo> getReplys()
    {
        return replys;
    }

    public String getUserId()
    {
        return userId;
    }

    public NewsCommentDataInfo setCommentId(final String commentId)
    {
        this.commentId = commentId;
        return this;
    }

    public NewsCommentDataInfo setContent(final String content)
    {
        this.content = content;
        return this;
    }

    public NewsCommentDataInfo setIconUrl(final String iconUrl)
    {
        this.iconUrl = iconUrl;
        return this;
    }

    public NewsCommentDataInfo setNewsId(final String newsId)
    {
        this.newsId = newsId;
        return this;
    }

    public NewsCommentDataInfo setNickName(final String nickName)
    {
        this.nickName = nickName;
        return this;
    }

    public NewsCommentDataInfo setPubTm(final String pubTm)
    {
        this.pubTm = pubTm;
        return this;
    }

    public NewsCommentDataInfo setReplys(final ArrayList<NewsCommentReplyInfo> replys)
    {
        this.replys = replys;
        return this;
    }

    public NewsCommentDataInfo setUserId(final String userId)
    {
        this.userId = userId;
        return this;
    }
}
