/*
 * Payload that pairs a list of ProjectVideoUserAboutInfo entries with one SupportInfo block of
 * three string values. Both fields stay null until their setters run, so a reader must check each
 * one before use.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectVideoUserAboutData implements Serializable
{
	private ArrayList<ProjectVideoUserAboutInfo> list;
	private SupportInfo data;

	public SupportInfo getData()
	{
		return data;
	}

	public ArrayList<ProjectVideoUserAboutInfo> getList()
	{
		return list;
	}

	public void setData(SupportInfo data)
	{
		this.data = data;
	}

	public void setList(ArrayList<ProjectVideoUserAboutInfo> list)
	{
		this.list = list;
	}

	/**
	 * As a non-static inner class, each instance is bound to an enclosing
	 * ProjectVideoUserAboutData, and Java serialization of it also writes that enclosing object.
	 */
	public class SupportInfo implements Serializable
	{
		/**
		 * All three values are kept as text, and nothing here parses or checks them.
		 */
		private String PAY_VI;
		private String TRANS_VI;
		private String VIEW_VI;

		public String getPAY_VI()
		{
			return PAY_VI;
		}

		public String getTRANS_VI()
		{
			return TRANS_VI;
		}

		public String getVIEW_VI()
		{
			return VIEW_VI;
		}

		public void setPAY_VI(String pAY_VI)
		{
			PAY_VI = pAY_VI;
		}

		public void setTRANS_VI(String tRANS_VI)
		{
			TRANS_VI = tRANS_VI;
		}

		public void setVIEW_VI(String vIEW_VI)
		{
			VIEW_VI = vIEW_VI;
		}

	}
}
