/*
 * Pairs a ResultData with a Ticket result that holds a list of TicketInfo and a total as text.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketInfoBean extends ResultData {

	public class Ticket implements Serializable {

		/**
		 * list is read and written through getData/setData and total through getTotla/setTotla;
		 * getData returns the stored list itself, not a copy.
		 */
		private ArrayList<TicketInfo> list;
		private String total; // 总数量

		public ArrayList<TicketInfo> getData() {
			return list;
		}

		public String getTotla() {
			return total;
		}

		public void setData(ArrayList<TicketInfo> list) {
			this.list = list;
		}

		public void setTotla(String total) {
			this.total = total;
		}
	}

	private Ticket result;

	public Ticket getResult() {
		return result;
	}

	public TicketInfoBean setResult(Ticket result) {
		this.result = result;
		return this;
	}

}
