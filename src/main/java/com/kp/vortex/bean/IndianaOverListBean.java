/*
 * Wraps a list of IndianaOverInfo in a result holder; getHisWinnerModels reads that list in one
 * step.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

public class IndianaOverListBean extends ResultData {
	private IndianaOverList result;

	public IndianaOverList getResult() {
		return result;
	}

	/**
	 * Returns null, not an empty list, when result is unset or its data was never set, so check
	 * before iterating.
	 */
	public ArrayList<IndianaOverInfo> getHisWinnerModels() {
		return result == null ? null : result.getData();
	}

	public void setResult(IndianaOverList result) {
		this.result = result;
	}

	public class IndianaOverList implements Serializable {
		private ArrayList<IndianaOverInfo> data;

		public ArrayList<IndianaOverInfo> getData() {
			return data;
		}

		public void setData(ArrayList<IndianaOverInfo> data) {
			this.data = data;
		}
	}
}
