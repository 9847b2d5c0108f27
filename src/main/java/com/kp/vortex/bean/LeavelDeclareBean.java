/*
 * Wraps a LeavelDeclare result with four String fields under ResultData. The outer setResult
 * returns this for chaining, while the inner setters return nothing.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class LeavelDeclareBean extends ResultData {

	private LeavelDeclare result;

	public class LeavelDeclare implements Serializable {
		/**
		 * fans and stock are kept as text, so any numeric display or comparison needs parsing that
		 * tolerates null.
		 */
		private String fans;
		private String iconUrl;
		private String nickName;
		private String stock;

		public String getFans() {
			return fans;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public String getStock() {
			return stock;
		}

		public void setFans(String fans) {
			this.fans = fans;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

	}

	/**
	 * Returns null until setResult has been called, so callers must check it before reading the
	 * inner fields.
	 */
	public LeavelDeclare getResult() {
		return result;
	}

	public LeavelDeclareBean setResult(LeavelDeclare result) {
		this.result = result;
		return this;
	}

}
