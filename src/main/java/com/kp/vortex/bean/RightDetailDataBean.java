/*
 * Response wrapper whose result holds a single RightDetailsDataInfo object in
 * RightsDetailData.data.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class RightDetailDataBean extends ResultData
{
	private RightsDetailData result;

	public RightsDetailData getResult()
	{
		return result;
	}

	public RightDetailDataBean setResult(RightsDetailData result)
	{
		this.result = result;
		return this;
	}

	/**
	 * Shares its simple name with RightsDetailBean.RightsDetailData, so qualify it with the outer
	 * class when both are imported.
	 */
	public class RightsDetailData implements Serializable
	{
		private RightDetailsDataInfo data;

		public RightDetailsDataInfo getData()
		{
			return data;
		}

		public RightsDetailData setData(RightDetailsDataInfo data)
		{
			this.data = data;
			return this;
		}
	}
}
