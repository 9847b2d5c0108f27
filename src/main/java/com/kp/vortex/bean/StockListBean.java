/*
 * Pairs a ResultData with a RightsListBean result that holds one RightsInfoBean and an isShow text
 * value.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class StockListBean extends ResultData {

	public class RightsListBean implements Serializable {
		private RightsInfoBean data;
		private String isShow;

		public RightsInfoBean getData() {
			return data;
		}

		public String getIsShow() {
			return isShow;
		}

		public RightsListBean setData(RightsInfoBean data) {
			this.data = data;
			return this;
		}

		/**
		 * Returns void, unlike setData, so a chain such as setData(d).setIsShow(s) works but
		 * nothing can follow setIsShow.
		 */
		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

	}

	private RightsListBean result;

	public RightsListBean getResult() {
		return result;
	}

	public StockListBean setResult(RightsListBean result) {
		this.result = result;
		return this;
	}

}
