/*
 * Response wrapper whose result holds a list of RedPackListInfo records in RedPacktList.data.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacktListBean extends ResultData
{
	private RedPacktList result;

	public RedPacktList getResult()
	{
		return result;
	}

	public RedPacktListBean setResult(RedPacktList result)
	{
		this.result = result;
		return this;
	}

	/**
	 * As a non-static inner class, each instance is bound to an enclosing RedPacktListBean.
	 */
	public class RedPacktList implements Serializable
	{
		private ArrayList<RedPackListInfo> data;

		public ArrayList<RedPackListInfo> getData()
		{
			return data;
		}

		public void setData(ArrayList<RedPackListInfo> data)
		{
			this.data = data;
		}
	}
}
