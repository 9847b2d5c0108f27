/*
 * Pairs a ResultData with upgrade details held in two independent places, result.data and app.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class UpgradeBean extends ResultData {

	public class UpgradeListBean implements Serializable {
		private UpgradeInfo data;

		public UpgradeInfo getData() {
			return data;
		}

		public UpgradeListBean setData(UpgradeInfo data) {
			this.data = data;
			return this;
		}

	}

	private UpgradeListBean result;
	/**
	 * app has a getter but no setter here, so these methods alone cannot fill it; a reader should
	 * check both app and result.data.
	 */
	private UpgradeInfo app; // 商城接口返回的升级信息

	public UpgradeListBean getResult() {
		return result;
	}

	public UpgradeInfo getApp() {
		return app;
	}

	public UpgradeBean setResult(UpgradeListBean result) {
		this.result = result;
		return this;
	}

}
