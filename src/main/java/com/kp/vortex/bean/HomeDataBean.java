/*
 * Has the same shape as HomeBean, but its HomeDetailBean result carries three lists:
 * BannerInfoBean, StartHomePageUgcInfo and StartInfo entries. The outer setResult returns this for
 * chaining, while the inner setters return nothing.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDataBean extends ResultData {
	private HomeDetailBean result;

	public HomeDetailBean getResult() {
		return result;
	}

	public HomeDataBean setResult(HomeDetailBean result) {
		this.result = result;
		return this;
	}

	/**
	 * Inner, not static, so every instance is tied to an enclosing HomeDataBean and must be built
	 * through one.
	 */
	public class HomeDetailBean implements Serializable {
		private ArrayList<BannerInfoBean> ba;
		private ArrayList<StartHomePageUgcInfo> ugc;
		private ArrayList<StartInfo> star;

		public ArrayList<BannerInfoBean> getBa() {
			return ba;
		}

		public ArrayList<StartInfo> getStar() {
			return star;
		}

		public ArrayList<StartHomePageUgcInfo> getUgc() {
			return ugc;
		}

		public void setBa(ArrayList<BannerInfoBean> ba) {
			this.ba = ba;
		}

		public void setStar(ArrayList<StartInfo> star) {
			this.star = star;
		}

		public void setUgc(ArrayList<StartHomePageUgcInfo> ugc) {
			this.ugc = ugc;
		}

	}
}
