/*
 * A user entry made of a nickname, an icon URL, an id, a focus flag and a user type, all kept as
 * strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class RaiseUserModel implements Serializable
{
	private String nickName;
	private String iconUrl;
	private String userId;
	/**
	 * Held as a string rather than a boolean, so any check must compare text values.
	 */
	private String isFocus;
	private String userType;

	public String getIconUrl()
	{
		return iconUrl;
	}

	public String getIsFocus()
	{
		return isFocus;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserType()
	{
		return userType;
	}

	/**
	 * The setters for the icon, nickname and id return this for chaining, while those for isFocus
	 * and userType return void.
	 */
	public RaiseUserModel setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
		return this;
	}

	public void setIsFocus(String isFocus)
	{
		this.isFocus = isFocus;
	}

	public RaiseUserModel setNickName(String nickName)
	{
		this.nickName = nickName;
		return this;
	}

	public RaiseUserModel setUserId(String userId)
	{
		this.userId = userId;
		return this;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}
}
