/*
 * Wraps a response whose result holds a list of PerformerCommentInfo entries, read as
 * getResult().getData(); the bean extends ResultData and adds only this result field.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PerformerCommentBean extends ResultData {

	private PerformerDetail result;
	
	public PerformerDetail getResult() {
		return result;
	}

	public PerformerCommentBean setResult(PerformerDetail result) {
		this.result = result;
		return this;
	}

	/**
	 * Non-static inner class, so outside code must create it through an enclosing bean, as
	 * bean.new PerformerDetail().
	 */
	public class PerformerDetail implements Serializable{
		private ArrayList<PerformerCommentInfo> data;

		public ArrayList<PerformerCommentInfo> getData() {
			return data;
		}

		public void setData(ArrayList<PerformerCommentInfo> data) {
			this.data = data;
		}
		
	}
}
