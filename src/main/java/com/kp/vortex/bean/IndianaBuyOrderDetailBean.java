/*
 * Holds a response whose result carries an IndianaBuyOrderDetailInfo together with a balance and
 * an isTradePassword value, read through getResult() and then the IndianaDetail getters.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

public class IndianaBuyOrderDetailBean extends ResultData {
	private IndianaDetail result;

	public IndianaDetail getResult() {
		return result;
	}

	public void setResult(IndianaDetail result) {
		this.result = result;
	}

	public class IndianaDetail implements Serializable {
		private IndianaBuyOrderDetailInfo data;
		/**
		 * Primitive double, so it reads 0.0 when never set rather than null.
		 */
		private double balance;
		/**
		 * Stored as a String rather than a boolean, so it holds whatever text the setter receives.
		 */
		private String isTradePassword;

		public IndianaBuyOrderDetailInfo getData() {
			return data;
		}

		public void setData(IndianaBuyOrderDetailInfo data) {
			this.data = data;
		}

		public double getBalance() {
			return balance;
		}

		public void setBalance(double balance) {
			this.balance = balance;
		}

		public String getIsTradePassword() {
			return isTradePassword;
		}

		public void setIsTradePassword(String isTradePassword) {
			this.isTradePassword = isTradePassword;
		}
	}
}
