/*
 * Pairs a list of color strings with a list of ratio strings, both supplied through the
 * constructor.
 */
package com.kp.vortex.bean;

import java.util.ArrayList;

public class RightModel
{
	private ArrayList<String> content;//颜色字符串
	private ArrayList<String> length;//比例

	/**
	 * Stores the given list references as passed, with no copying or checks on length or null.
	 */
	public RightModel(ArrayList<String> content, ArrayList<String> length)
	{
		this.content = content;
		this.length = length;
	}

	public ArrayList<String> getContent()
	{
		return content;
	}

	public ArrayList<String> getLength()
	{
		return length;
	}

	public void setContent(ArrayList<String> content)
	{
		this.content = content;
	}

	public void setLength(ArrayList<String> length)
	{
		this.length = length;
	}

}
