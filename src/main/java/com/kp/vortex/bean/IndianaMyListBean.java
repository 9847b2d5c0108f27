/*
 * Holds a list response whose MyList result bundles IndianaMyListInfo entries with balance and
 * currentTm strings; every setter returns its own object for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

public class IndianaMyListBean extends ResultData {
	private MyList result;

	public MyList getResult() {
		return result;
	}

	public IndianaMyListBean setResult(MyList result) {
		this.result = result;
		return this;
	}

	public class MyList implements Serializable {
		private ArrayList<IndianaMyListInfo> data;
		/**
		 * balance is a String here, while IndianaBuyOrderDetailBean keeps balance as a double.
		 */
		private String balance;
		private String currentTm;

		public ArrayList<IndianaMyListInfo> getData() {
			return data;
		}

		public MyList setData(ArrayList<IndianaMyListInfo> data) {
			this.data = data;
			return this;
		}

		public String getBalance() {
			return balance;
		}

		public MyList setBalance(String balance) {
			this.balance = balance;
			return this;
		}

		public String getCurrentTm() {
			return currentTm;
		}

		public MyList setCurrentTm(String currentTm) {
			this.currentTm = currentTm;
			return this;
		}

	}

}
