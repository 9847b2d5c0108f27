/*
 * Response wrapper that stores the list of PublishTypeInfo entries directly in rData, with no
 * inner result class.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.util.ArrayList;

public class PublishTypeBean extends ResultData
{
	private ArrayList<PublishTypeInfo> rData;

	public ArrayList<PublishTypeInfo> getrData()
	{
		return rData;
	}

	public PublishTypeBean setrData(ArrayList<PublishTypeInfo> rData)
	{
		this.rData = rData;
		return this;
	}

}
