/*
 * Holds a response whose result wraps one String data value; IndianaDetail is a non-static inner
 * class, so creating it needs an enclosing IndianaBuyOrderBean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

public class IndianaBuyOrderBean extends ResultData {
	private IndianaDetail result;

	public IndianaDetail getResult() {
		return result;
	}

	public void setResult(IndianaDetail result) {
		this.result = result;
	}

	public class IndianaDetail implements Serializable {
		private String data;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

	}

}
