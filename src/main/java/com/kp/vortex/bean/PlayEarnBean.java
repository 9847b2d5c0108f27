/*
 * Wraps a response nested three levels deep: getResult() gives PlayEarnData, its getData() gives
 * PlayEarn, and PlayEarn holds the coll list of StartCollInfo and the increasetop list of
 * RightsInfo. Any level may be null until set, so readers must check each step.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayEarnBean extends ResultData {

	private PlayEarnData result;

	public PlayEarnData getResult() {
		return result;
	}

	public PlayEarnBean setResult(PlayEarnData result) {
		this.result = result;
		return this;
	}

	/**
	 * Both nested types are non-static inner classes, so outside code must create them through an
	 * enclosing bean, such as bean.new PlayEarnData().
	 */
	public class PlayEarn implements Serializable {
		private ArrayList<StartCollInfo> coll;
		private ArrayList<RightsInfo> increasetop;

		public ArrayList<StartCollInfo> getColl() {
			return coll;
		}

		public void setColl(ArrayList<StartCollInfo> coll) {
			this.coll = coll;
		}

		public ArrayList<RightsInfo> getIncreasetop() {
			return increasetop;
		}

		public void setIncreasetop(ArrayList<RightsInfo> increasetop) {
			this.increasetop = increasetop;
		}
	}

	public class PlayEarnData implements Serializable {

		private PlayEarn data;

		public PlayEarn getData() {
			return data;
		}

		public void setData(PlayEarn data) {
			this.data = data;
		}
	}
}
