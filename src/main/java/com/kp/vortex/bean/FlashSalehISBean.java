/*
 * Response bean for the flash exchange history. Its result holds a list of FlashSaleHisInfo
 * entries and a total kept as a String.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 闪兑历史明细返回数据
 * 
 */
public class FlashSalehISBean extends ResultData {
	private FlashSalehIS result;

	public FlashSalehIS getResult() {
		return result;
	}

	public FlashSalehISBean setResult(
			FlashSalehIS result) {
		this.result = result;
		return this;
	}

	public class FlashSalehIS implements Serializable {

		private ArrayList<FlashSaleHisInfo> list;
		/**
		 * Stored independently of the list, so nothing here makes it equal list.size(); a total of
		 * "42" can sit beside ten entries.
		 */
		private String total;

		public ArrayList<FlashSaleHisInfo> getList() {
			return list;
		}

		public String getTotal() {
			return total;
		}

		public void setList(ArrayList<FlashSaleHisInfo> list) {
			this.list = list;
		}

		public void setTotal(String total) {
			this.total = total;
		}

	}

}
