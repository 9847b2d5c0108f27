/*
 * Response wrapper whose result holds a list of RightsDetailMessageInfo entries in
 * RightsDetailMessage.data. Both setters return their own object.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class RightsDetailMessageBean extends ResultData
{
	private RightsDetailMessage result;

	public RightsDetailMessage getResult()
	{
		return result;
	}

	public RightsDetailMessageBean setResult(RightsDetailMessage result)
	{
		this.result = result;
		return this;
	}

	public class RightsDetailMessage implements Serializable
	{
		private ArrayList<RightsDetailMessageInfo> data;

		public ArrayList<RightsDetailMessageInfo> getData()
		{
			return data;
		}

		/**
		 * Returns this for chaining, as setResult does on the outer bean.
		 */
		public RightsDetailMessage setData(ArrayList<RightsDetailMessageInfo> data)
		{
			this.data = data;
			return this;
		}
	}
}
