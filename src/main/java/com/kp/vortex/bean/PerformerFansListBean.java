/*
 * Wraps a response whose result holds a list of PerformerFansInfo entries, read as
 * getResult().getList(); the bean extends ResultData and adds only this result field.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PerformerFansListBean extends ResultData {

	private PerformerDetail result;
	
	public PerformerDetail getResult() {
		return result;
	}

	public PerformerFansListBean setResult(PerformerDetail result) {
		this.result = result;
		return this;
	}

	/**
	 * Non-static inner class, so outside code must create it through an enclosing bean, as
	 * bean.new PerformerDetail().
	 */
	public class PerformerDetail implements Serializable{
		private ArrayList<PerformerFansInfo> list;

		public ArrayList<PerformerFansInfo> getList() {
			return list;
		}

		public void setList(ArrayList<PerformerFansInfo> list) {
			this.list = list;
		}
		
	}
	
}
