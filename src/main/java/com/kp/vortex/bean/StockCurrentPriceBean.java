/*
 * Pairs a ResultData with a CurrentPriceBean result holding fee rates, minimum fees and a
 * RightsInfo; every setter in both classes returns its own object so calls can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class StockCurrentPriceBean extends ResultData {

	/**
	 * A non-static inner class: creating one needs an enclosing instance, as in outer.new
	 * CurrentPriceBean(), and it holds a hidden reference to that StockCurrentPriceBean, so
	 * serializing it also serializes the outer object, which must itself be serializable.
	 */
	public class CurrentPriceBean implements Serializable{
		private String buyFeeRate; // 买入费率
		private RightsInfo data; // 股权信息类
		private String minBuyFee; // 最小买入费用
		private String minSaleFee; // 最小卖出费用
		private String saleFeeRate; // 卖出费率

		public String getBuyFeeRate() {
			return buyFeeRate;
		}

		public RightsInfo getData() {
			return data;
		}

		public String getMinBuyFee() {
			return minBuyFee;
		}

		public String getMinSaleFee() {
			return minSaleFee;
		}

		public String getSaleFeeRate() {
			return saleFeeRate;
		}

		public CurrentPriceBean setBuyFeeRate(String buyFeeRate) {
			this.buyFeeRate = buyFeeRate;
			return this;
		}

		public CurrentPriceBean setData(RightsInfo data) {
			this.data = data;
			return this;
		}

		public CurrentPriceBean setMinBuyFee(String minBuyFee) {
			this.minBuyFee = minBuyFee;
			return this;
		}

		public CurrentPriceBean setMinSaleFee(String minSaleFee) {
			this.minSaleFee = minSaleFee;
			return this;
		}

		public CurrentPriceBean setSaleFeeRate(String saleFeeRate) {
			this.saleFeeRate = saleFeeRate;
			return this;
		}
	}

	private CurrentPriceBean result;

	public CurrentPriceBean getResult() {
		return result;
	}

	public StockCurrentPriceBean setResult(CurrentPriceBean result) {
		this.result = result;
		return this;
	}

}
