/*
 * Extends ResultData with a NewsList result whose data list holds NewsInfo entries; setResult and
 * setData both return this.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯列表  bean
 */
public class NewsListBean extends ResultData
{
    private NewsList result;

	public NewsList getResult()
	{
		return result;
	}
	public NewsListBean setResult(final NewsList result)
	{
		this.result = result;
		return this;
	}

	public class NewsList implements Serializable{
		private ArrayList<NewsInfo> data;

		public ArrayList<NewsInfo> getData()
		{
			return data;
		}

		public NewsList setData(final ArrayList<NewsInfo> data)
		{
			this.data = data;
			return this;
		}
	}
}
