/*
 * One item a draft can be linked to, made of the owner's nickname, a title, the ugc id, a collNo
 * and a collType, all strings. PublishCatchInfo holds one of these as its relate field.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PublishRelateInfo implements Serializable
{
	private String nickName;//ugc昵称
	private String title;//关联项标题
	private String ugcId;//关联id
	/**
	 * Held as an opaque string that this class neither parses nor checks.
	 */
	private String collNo;
	private String collType;//关联类型

	public String getCollNo()
	{
		return collNo;
	}

	public String getCollType()
	{
		return collType;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUgcId()
	{
		return ugcId;
	}

	/**
	 * Every setter in this class returns this, for chaining.
	 */
	public PublishRelateInfo setCollNo(String collNo)
	{
		this.collNo = collNo;
		return this;
	}

	public PublishRelateInfo setCollType(String collType)
	{
		this.collType = collType;
		return this;
	}

	public PublishRelateInfo setNickName(String nickName)
	{
		this.nickName = nickName;
		return this;
	}

	public PublishRelateInfo setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public PublishRelateInfo setUgcId(String ugcId)
	{
		this.ugcId = ugcId;
		return this;
	}
}
