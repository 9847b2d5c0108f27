/*
 * Wraps a single CrowdfundingModel under result.data, so callers read getResult().getData() and
 * must handle null at either step.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class CrowFundingBean extends ResultData{
	
	private CrowFunding result;

	public CrowFunding getResult() {
		return result;
	}

	public CrowFundingBean setResult(CrowFunding result) {
		this.result = result;
		return this;
	}
	/**
	 * This is a non-static inner class, so each instance is bound to an enclosing CrowFundingBean.
	 */
	public class CrowFunding implements Serializable {
		private CrowdfundingModel data;

		public CrowdfundingModel getData() {
			return data;
		}

		public CrowFunding setData(CrowdfundingModel data) {
			this.data = data;
			return this;
		}
		
	}
}
