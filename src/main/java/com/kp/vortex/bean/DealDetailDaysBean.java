/*
 * Wraps a list of DealDaysInfo daily records under result.data, read as getResult().getData(). The
 * list keeps the order the setter received, and either level may be null.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class DealDetailDaysBean extends ResultData{
	
	private DealDetailDaysParameter result;

	public DealDetailDaysParameter getResult() {
		return result;
	}

	public DealDetailDaysBean setResult(DealDetailDaysParameter result) {
		this.result = result;
		return this;
	}
	/**
	 * This is a non-static inner class, bound to an enclosing DealDetailDaysBean.
	 */
	public class DealDetailDaysParameter implements Serializable {
		private ArrayList<DealDaysInfo> data;

		public ArrayList<DealDaysInfo> getData() {
			return data;
		}

		public DealDetailDaysParameter setData(ArrayList<DealDaysInfo> data) {
			this.data = data;
			return this;
		}
		
	}
	
}
