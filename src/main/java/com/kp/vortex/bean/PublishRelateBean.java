/*
 * Response wrapper whose result holds the list of PublishRelateInfo items in the inner
 * PublishRelate.data field.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishRelateBean extends ResultData
{
	private PublishRelate result;

	public PublishRelate getResult()
	{
		return result;
	}

	public PublishRelateBean setResult(PublishRelate result)
	{
		this.result = result;
		return this;
	}

	public class PublishRelate implements Serializable
	{
		private ArrayList<PublishRelateInfo> data;

		public ArrayList<PublishRelateInfo> getData()
		{
			return data;
		}

		/**
		 * Unlike setResult on the outer bean, this setter returns void, so it cannot be chained.
		 */
		public void setData(ArrayList<PublishRelateInfo> data)
		{
			this.data = data;
		}

	}
}
