/*
 * Response bean for flash exchanges the user started. Its result wraps a list of FlashSaleFensInfo
 * entries, read as getResult().getList(). The inner setList returns void, unlike setResult, which
 * returns this.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我发起的闪兑回调数据
 * 
 */
public class FlashSaleFensBean extends ResultData {
	private FlashSaleFens result;

	public FlashSaleFens getResult() {
		return result;
	}
	
	public FlashSaleFensBean setResult(FlashSaleFens result) {
		this.result = result;
		return this;
	}
	
	public class FlashSaleFens implements Serializable {
		
		private ArrayList<FlashSaleFensInfo> list;

		public ArrayList<FlashSaleFensInfo> getList() {
			return list;
		}

		public void setList(ArrayList<FlashSaleFensInfo> list) {
			this.list = list;
		}

	}
	
}
