/*
 * Response wrapper whose result groups three lists of RightsDetailInfo rows: the top five buyers,
 * the last twenty traders and the top five sellers. Each list setter returns the inner object, so
 * all three lists can be filled in one chain.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class RightsDetailBean extends ResultData
{
	private RightsDetailData result;

	public RightsDetailData getResult()
	{
		return result;
	}

	public RightsDetailBean setResult(RightsDetailData result)
	{
		this.result = result;
		return this;
	}

	/**
	 * A non-static inner class bound to an enclosing RightsDetailBean, and a different type from
	 * RightDetailDataBean.RightsDetailData despite the shared name.
	 */
	public class RightsDetailData implements Serializable
	{
		private ArrayList<RightsDetailInfo> buyertop5;//购买者前五名
		private ArrayList<RightsDetailInfo> last20;//最近二十名交易者
		private ArrayList<RightsDetailInfo> salertop5;//售卖者前五名

		public ArrayList<RightsDetailInfo> getBuyertop5()
		{
			return buyertop5;
		}

		public ArrayList<RightsDetailInfo> getLast20()
		{
			return last20;
		}

		public ArrayList<RightsDetailInfo> getSalertop5()
		{
			return salertop5;
		}

		public RightsDetailData setBuyertop5(ArrayList<RightsDetailInfo> buyertop5)
		{
			this.buyertop5 = buyertop5;
			return this;
		}

		public RightsDetailData setLast20(ArrayList<RightsDetailInfo> last20)
		{
			this.last20 = last20;
			return this;
		}

		public RightsDetailData setSalertop5(ArrayList<RightsDetailInfo> salertop5)
		{
			this.salertop5 = salertop5;
			return this;
		}
	}
}
