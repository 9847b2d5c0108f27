/*
 * Wraps a result holding one VoteMarketInfo and a RoleInfo list, both inside the inner Vote class.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteMarketBean extends ResultData{

	private Vote result;
	
	public Vote getResult() {
		return result;
	}

	public VoteMarketBean setResult(Vote result) {
		this.result = result;
		return this;
	}

	public class Vote implements Serializable{
		private VoteMarketInfo data;
		private ArrayList<RoleInfo> list;
		
		public VoteMarketInfo getData() {
			return data;
		}
		public ArrayList<RoleInfo> getList() {
			return list;
		}
		public void setData(VoteMarketInfo data) {
			this.data = data;
		}
		/**
		 * Returns the Vote so the list can be chained after creation, while setData returns void
		 * and must be its own statement.
		 */
		public Vote setList(ArrayList<RoleInfo> list) {
			this.list = list;
			return this;
		}
		
	}
}
