/*
 * Wraps a result whose inner Vote holds a list of VoteMarketListInfo rows; setResult chains, but
 * Vote.setData does not.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteMarketListBean extends ResultData {

	private Vote result;

	public Vote getResult() {
		return result;
	}

	public VoteMarketListBean setResult(Vote result) {
		this.result = result;
		return this;
	}

	public class Vote implements Serializable{
		private ArrayList<VoteMarketListInfo> data;

		public ArrayList<VoteMarketListInfo> getData() {
			return data;
		}

		/**
		 * Keeps the caller's list itself, not a copy.
		 */
		public void setData(ArrayList<VoteMarketListInfo> data) {
			this.data = data;
		}
	}
}
