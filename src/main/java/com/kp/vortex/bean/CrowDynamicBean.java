/*
 * Wraps a list of ProjectDetailDynamicInfo entries under result.data, read as
 * getResult().getData(), and both levels return null until set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class CrowDynamicBean extends ResultData{
	
	private CrowDynamic result;

	public CrowDynamic getResult() {
		return result;
	}

	public CrowDynamicBean setResult(CrowDynamic result) {
		this.result = result;
		return this;
	}
	
	/**
	 * This is a non-static inner class, so an instance needs an enclosing CrowDynamicBean.
	 */
	public class CrowDynamic implements Serializable {
		private ArrayList<ProjectDetailDynamicInfo> data;

		public ArrayList<ProjectDetailDynamicInfo> getData() {
			return data;
		}

		public CrowDynamic setData(ArrayList<ProjectDetailDynamicInfo> data) {
			this.data = data;
			return this;
		}
	}
}
