/*
 * Wraps a single String value in an IdentifyResult under ResultData. Both setResult and setData
 * return their own object so calls can be chained, and data reads back null until it is set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class IdentifyResultBean extends ResultData {

	private IdentifyResult result;

	public IdentifyResult getResult() {
		return result;
	}

	public IdentifyResultBean setResult(IdentifyResult result) {
		this.result = result;
		return this;
	}

	public class IdentifyResult implements Serializable {

		private String data;

		public String getData() {
			return data;
		}

		public IdentifyResult setData(String data) {
			this.data = data;
			return this;
		}

	}

}
