/*
 * Wraps a list of IncomeInfo entries in an Income result under ResultData. Nothing is populated by
 * default, and setResult returns this so calls can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeBean extends ResultData {

	private Income result;

	public class Income implements Serializable {
		private ArrayList<IncomeInfo> data;

		public ArrayList<IncomeInfo> getData() {
			return data;
		}

		public void setData(ArrayList<IncomeInfo> data) {
			this.data = data;
		}

	}

	public Income getResult() {
		return result;
	}

	public IncomeBean setResult(Income result) {
		this.result = result;
		return this;
	}

}
