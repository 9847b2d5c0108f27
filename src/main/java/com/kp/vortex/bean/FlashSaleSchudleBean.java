/*
 * Response bean for flash exchange sessions. Its result wraps a list of FlashSaleSchudleInfo
 * entries, read as getResult().getList(). The inner class is non-static, so each list holder keeps
 * a reference to its enclosing bean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 闪兑场次返回数据
 * 
 */
public class FlashSaleSchudleBean extends ResultData {
	private FlashSaleSchudle result;

	public FlashSaleSchudle getResult() {
		return result;
	}

	public FlashSaleSchudleBean setResult(
			FlashSaleSchudle result) {
		this.result = result;
		return this;
	}

	public class FlashSaleSchudle implements Serializable {

		private ArrayList<FlashSaleSchudleInfo> list;

		public ArrayList<FlashSaleSchudleInfo> getList() {
			return list;
		}

		public void setList(ArrayList<FlashSaleSchudleInfo> list) {
			this.list = list;
		}

	}

}
