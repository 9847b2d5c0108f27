/*
 * Wraps one list of StartInfo entries in a HomeHotStar result under ResultData. The getter returns
 * the stored list directly, and setResult returns this so calls can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeHotStarBean extends ResultData {
	
	private HomeHotStar result;
	
	public class HomeHotStar implements Serializable {
		private ArrayList<StartInfo> star;

		public ArrayList<StartInfo> getStar() {
			return star;
		}

		public void setStar(ArrayList<StartInfo> star) {
			this.star = star;
		}
	}
	
	public HomeHotStar getResult() {
		return result;
	}

	public HomeHotStarBean setResult(HomeHotStar result) {
		this.result = result;
		return this;
	}
}
