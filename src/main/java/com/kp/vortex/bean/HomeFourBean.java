/*
 * Wraps one list of NewHomeInfo entries in a HomeFour result under ResultData. The result and its
 * list are both null until set, and setResult returns this so it can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFourBean extends ResultData {

	private HomeFour result;

	public class HomeFour implements Serializable {
		private ArrayList<NewHomeInfo> data;

		public ArrayList<NewHomeInfo> getData() {
			return data;
		}

		public void setData(ArrayList<NewHomeInfo> data) {
			this.data = data;
		}

	}

	public HomeFour getResult() {
		return result;
	}

	public HomeFourBean setResult(HomeFour result) {
		this.result = result;
		return this;
	}
}
