/*
 * Wraps a list of IncomeStatement entries plus a double total in an IncomeStatementList result
 * under ResultData. The total is stored, not computed from the list.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeStatementBean extends ResultData {

	public class IncomeStatementList implements Serializable {
		private ArrayList<IncomeStatement> data;
		/**
		 * A primitive, so it reads 0.0 until set, and a missing total cannot be told apart from a
		 * real zero.
		 */
		private double total;

		public ArrayList<IncomeStatement> getData() {
			return data;
		}

		public double getTotal() {
			return total;
		}

		public void setData(ArrayList<IncomeStatement> data) {
			this.data = data;
		}

		/**
		 * Returns this, unlike setData and the outer setResult, so only total can be chained.
		 */
		public IncomeStatementList setTotal(double total) {
			this.total = total;
			return this;
		}

	}

	private IncomeStatementList result;

	public IncomeStatementList getResult() {
		return result;
	}

	public void setResult(IncomeStatementList result) {
		this.result = result;
	}

}
