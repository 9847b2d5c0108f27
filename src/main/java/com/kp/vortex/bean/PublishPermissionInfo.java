/*
 * One permission option made of an id code, a level and a display name, all kept as strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PublishPermissionInfo implements Serializable
{
	private String gdId;//读取权限编码
	private String gdLevel;//权限等级
	private String gdName;//权限名称

	public String getGdId()
	{
		return gdId;
	}

	public String getGdLevel()
	{
		return gdLevel;
	}

	public String getGdName()
	{
		return gdName;
	}

	/**
	 * Each setter returns this, so an entry can be built in one chained expression.
	 */
	public PublishPermissionInfo setGdId(String gdId)
	{
		this.gdId = gdId;
		return this;
	}

	public PublishPermissionInfo setGdLevel(String gdLevel)
	{
		this.gdLevel = gdLevel;
		return this;
	}

	public PublishPermissionInfo setGdName(String gdName)
	{
		this.gdName = gdName;
		return this;
	}
}
