/*
 * Wraps a response whose result carries one PerformerDetailInfo record and a list of
 * PerformerImageInfo entries, read as getResult().getData() and getResult().getList(). The bean
 * extends ResultData and adds only this result field.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PerformerDetailBean extends ResultData {

	private PerformerDetail result;
	
	public PerformerDetail getResult() {
		return result;
	}

	/**
	 * Returns this so that assignment can be chained with further calls on the bean.
	 */
	public PerformerDetailBean setResult(PerformerDetail result) {
		this.result = result;
		return this;
	}

	public class PerformerDetail implements Serializable{
		private PerformerDetailInfo data;
		private ArrayList<PerformerImageInfo> list;
		
		public PerformerDetailInfo getData() {
			return data;
		}

		public ArrayList<PerformerImageInfo> getList() {
			return list;
		}

		/**
		 * Returns this, but setList returns void, so a chain that includes setList must end with
		 * it.
		 */
		public PerformerDetail setData(PerformerDetailInfo data) {
			this.data = data;
			return this;
		}

		public void setList(ArrayList<PerformerImageInfo> list) {
			this.list = list;
		}
		
	}
}
