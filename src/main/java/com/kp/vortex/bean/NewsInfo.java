/*
 * Serializable record for one news item, used singly by NewsDetailBean and in lists by
 * NewsListBean. Fields are plain values with no checks. commentCount is an int while likes and
 * readCount are Strings, so only commentCount can be used in arithmetic without parsing. Every
 * setter returns this, so a record can be built in one chain.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsInfo implements Serializable
{
	private String author; //作者
	/**
	 * Defaults to 0 when unset, and is stored apart from the comments list, so nothing here keeps
	 * the two in step.
	 */
	private int commentCount;//评论条数
	/**
	 * Holds CampCommentInfo objects, a different type from the NewsCommentDataInfo used by
	 * NewsCommentsListBean.
	 */
	private ArrayList<CampCommentInfo> comments;
	private String content; //内容
	private String displayTime; //显示时间
	private String iconUrl; //头像的url
	private ArrayList<String> imgUrls; //图片数组
	/**
	 * isDel and isDisIndex are Strings, not booleans, so a flag check must compare text and allow
	 * for null.
	 */
	private String isDel;
	private String isDisIndex;
	private String likes; //点赞数
	private String newsDesc; //简介
	private String newsId; //id
	private String newsLink; //链接
	private String pubTm; //时间
	private String pubUserId; //用户的id
	private String readCount; //阅读数
	private String source; //来源
	private String title; //标题
	private String type; //资讯的类型


	public String getAuthor()
	{
		return author;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public String getContent()
	{
		return content;
	}

	public String getDisplayTime()
	{
		return displayTime;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it alter this record.
	 */
	public ArrayList<String> getImgUrls()
	{
		return imgUrls;
	}

	public String getIsDel()
	{
		return isDel;
	}

	public String getIsDisIndex()
	{
		return isDisIndex;
	}

	public String getLikes()
	{
		return likes;
	}

	public String getNewsDesc()
	{
		return newsDesc;
	}

	public String getNewsId()
	{
		return newsId;
	}

	public String getNewsLink()
	{
		return newsLink;
	}

	public String getPubTm()
	{
		return pubTm;
	}

	public String getPubUserId()
	{
		return pubUserId;
	}

	public String getReadCount()
	{
		return readCount;
	}

	public String getSource()
	{
		return source;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public NewsInfo setAuthor(final String author)
	{
		this.author = author;
		return this;
	}

	public NewsInfo setCommentCount(final int commentCount)
	{
		this.commentCount = commentCount;
		return this;
	}

	public NewsInfo setContent(final String content)
	{
		this.content = content;
		return this;
	}

	public NewsInfo setDisplayTime(final String displayTime)
	{
		this.displayTime = displayTime;
		return this;
	}

	public NewsInfo setIconUrl(final String iconUrl)
	{
		this.iconUrl = iconUrl;
		return this;
	}

	public NewsInfo setImgUrls(final ArrayList<String> imgUrls)
	{
		this.imgUrls = imgUrls;
		return this;
	}

	public NewsInfo setIsDel(final String isDel)
	{
		this.isDel = isDel;
		return this;
	}

	public NewsInfo setIsDisIndex(final String isDisIndex)
	{
		this.isDisIndex = isDisIndex;
		return this;
	}

	public NewsInfo setLikes(final String likes)
	{
		this.likes = likes;
		return this;
	}

	public NewsInfo setNewsDesc(final String newsDesc)
	{
		this.newsDesc = newsDesc;
		return this;
	}

	public NewsInfo setNewsId(final String newsId)
	{
		this.newsId = newsId;
		return this;
	}

	public NewsInfo setNewsLink(final String newsLink)
	{
		this.newsLink = newsLink;
		return this;
	}

	public NewsInfo setPubTm(final String pubTm)
	{
		this.pubTm = pubTm;
		return this;
	}

	public NewsInfo setPubUserId(final String pubUserId)
	{
		this.pubUserId = pubUserId;
		return this;
	}

	public NewsInfo setReadCount(final String readCount)
	{
		this.readCount = readCount;
		return this;
	}

	public NewsInfo setSource(final String source)
	{
		this.source = source;
		return this;
	}

	public NewsInfo setTitle(final String title)
	{
		this.title = title;
		return this;
	}

	public NewsInfo setType(final String type)
	{
		this.type = type;
		return this;
	}
}
