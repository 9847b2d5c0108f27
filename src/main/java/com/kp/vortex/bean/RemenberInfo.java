/*
 * Holds a name and a boolean remember flag, with a no-argument constructor and a three-argument
 * constructor.
 */
package com.kp.vortex.bean;

public class RemenberInfo
{
	private String name;
	/**
	 * Defaults to false when the object is built with the no-argument constructor.
	 */
	private boolean isMemory;

	public RemenberInfo()
	{
	}

	public RemenberInfo(String name, String pwd, boolean isMemory)
	{
		this.name = name;
		this.isMemory = isMemory;
	}

	public String getName()
	{
		return name;
	}

	public boolean isMemory()
	{
		return isMemory;
	}

	public void setMemory(boolean isMemory)
	{
		this.isMemory = isMemory;
	}

	public void setName(String name)
	{
		this.name = name;
	}

}
