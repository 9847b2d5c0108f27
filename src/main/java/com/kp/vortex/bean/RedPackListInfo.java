/*
 * One red-packet record row: channel, record and user ids, the related ugc id and type, an amount
 * and a total count, the creation time, the user's display data and two status codes. Every field
 * is a string with a plain getter and a void setter, so amounts and flags must be parsed by the
 * reader.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class RedPackListInfo implements Serializable
{
	private String chId;//频道id
	private String id;//粉币兑换记录id
	private String userId;//用户id
	private String ugcId;//ugcid  打赏及赠送必填 其他非必填
	/**
	 * amt and counts are text, so turning them into numbers is up to the caller, who must also
	 * handle null.
	 */
	private String amt;//用户兑换的多少粉币
	private String createTm;//创建时间
	private String counts;// 需要担当的粉币总数
	private String userIconUrl;//用户头像
	private String nickName;//用户昵称
	private String ugcType;//ugc类型

	/**
	 * The codes are stored as text, so compare them with String.equals, for example
	 * "1".equals(isGrade), not with ==.
	 */
	private String isGrade;//等级 1：红包生成 or 3 ：红包用户
	private String isDel;//是否删除 1:已删除

	public String getAmt()
	{
		return amt;
	}

	public String getChId()
	{
		return chId;
	}

	public String getCounts()
	{
		return counts;
	}

	public String getCreateTm()
	{
		return createTm;
	}

	public String getId()
	{
		return id;
	}

	public String getIsDel()
	{
		return isDel;
	}

	public String getIsGrade()
	{
		return isGrade;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getUgcId()
	{
		return ugcId;
	}

	public String getUgcType()
	{
		return ugcType;
	}

	public String getUserIconUrl()
	{
		return userIconUrl;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setAmt(String amt)
	{
		this.amt = amt;
	}

	public void setChId(String chId)
	{
		this.chId = chId;
	}

	public void setCounts(String counts)
	{
		this.counts = counts;
	}

	public void setCreateTm(String createTm)
	{
		this.createTm = createTm;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIsDel(String isDel)
	{
		this.isDel = isDel;
	}

	public void setIsGrade(String isGrade)
	{
		this.isGrade = isGrade;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setUgcId(String ugcId)
	{
		this.ugcId = ugcId;
	}

	public void setUgcType(String ugcType)
	{
		this.ugcType = ugcType;
	}

	public void setUserIconUrl(String userIconUrl)
	{
		this.userIconUrl = userIconUrl;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
