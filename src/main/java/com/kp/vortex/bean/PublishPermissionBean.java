/*
 * Response wrapper whose result holds a list of PublishPermissionInfo entries inside the inner
 * PublishPermission class.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishPermissionBean extends ResultData
{
	private PublishPermission result;

	public PublishPermission getResult()
	{
		return result;
	}

	public PublishPermissionBean setResult(PublishPermission result)
	{
		this.result = result;
		return this;
	}

	/**
	 * As a non-static inner class, each instance is bound to an enclosing PublishPermissionBean,
	 * which Java serialization also writes.
	 */
	public class PublishPermission implements Serializable
	{
		private ArrayList<PublishPermissionInfo> list;

		public ArrayList<PublishPermissionInfo> getList()
		{
			return list;
		}

		public PublishPermission setList(ArrayList<PublishPermissionInfo> list)
		{
			this.list = list;
			return this;
		}
	}
}
