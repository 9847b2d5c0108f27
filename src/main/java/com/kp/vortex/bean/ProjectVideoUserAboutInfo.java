/*
 * One entry in ProjectVideoUserAboutData's list: a video id, an operation type, the acting user's
 * nickname, a time, an icon URL and an owner user id. It has plain fields with getters and void
 * setters, and the numeric fields read 0 until they are set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectVideoUserAboutInfo implements Serializable
{
	private int videoId;
	private String opType;
	private String opUsrNickName;
	/**
	 * Stored as a long, and this class applies no unit or range check to it.
	 */
	private long opTm;
	private String iconUrl;
	/**
	 * The field and its accessors both use the spelling owenUsrId, so any mapping by field name
	 * must use that same spelling.
	 */
	private int owenUsrId;

	public String getIconUrl()
	{
		return iconUrl;
	}

	public long getOpTm()
	{
		return opTm;
	}

	public String getOpType()
	{
		return opType;
	}

	public String getOpUsrNickName()
	{
		return opUsrNickName;
	}

	public int getOwenUsrId()
	{
		return owenUsrId;
	}

	public int getVideoId()
	{
		return videoId;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public void setOpTm(long opTm)
	{
		this.opTm = opTm;
	}

	public void setOpType(String opType)
	{
		this.opType = opType;
	}

	public void setOpUsrNickName(String opUsrNickName)
	{
		this.opUsrNickName = opUsrNickName;
	}

	public void setOwenUsrId(int owenUsrId)
	{
		this.owenUsrId = owenUsrId;
	}

	public void setVideoId(int videoId)
	{
		this.videoId = videoId;
	}
}
