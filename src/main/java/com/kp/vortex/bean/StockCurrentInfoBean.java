/*
 * Pairs a ResultData with a StockCurrentInfo result; setResult returns this so it can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class StockCurrentInfoBean extends ResultData{
	private StockCurrentInfo result;

	public StockCurrentInfo getResult() {
		return result;
	}

	public StockCurrentInfoBean setResult(StockCurrentInfo result) {
		this.result = result;
		return this;
	}

}
