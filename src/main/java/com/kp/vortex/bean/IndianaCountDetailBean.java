/*
 * Wraps an IndianaCountDetailInfo inside a result holder and adds a getter that reaches the info
 * in one call.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

public class IndianaCountDetailBean extends ResultData {

	private IndianaCountDetail result;

	public IndianaCountDetail getResult() {
		return result;
	}

	/**
	 * Returns null when result is unset instead of throwing, and also when result is set but its
	 * data is not.
	 */
	public IndianaCountDetailInfo getIndianaCountDetailInfo() {
		return result == null ? null : result.getData();
	}

	public void setResult(IndianaCountDetail result) {
		this.result = result;
	}

	public class IndianaCountDetail implements Serializable {
		private IndianaCountDetailInfo data;

		public IndianaCountDetailInfo getData() {
			return data;
		}

		public void setData(IndianaCountDetailInfo data) {
			this.data = data;
		}
	}
}
