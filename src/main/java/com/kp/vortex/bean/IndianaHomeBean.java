/*
 * Holds the home response: result carries a banner list of BannerInfoBean, two IndianaMyListInfo
 * lists named opening and list, and a currentTm string. Every setter returns its own object, so a
 * result can be filled in one chained statement.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

public class IndianaHomeBean extends ResultData {
	private IndianaHomeDetailBean result;

	public IndianaHomeDetailBean getResult() {
		return result;
	}

	/**
	 * Returns this, so bean.setResult(r).getResult() yields r.
	 */
	public IndianaHomeBean setResult(IndianaHomeDetailBean result) {
		this.result = result;
		return this;
	}

	/**
	 * Non-static inner class, so an instance is built from an existing bean, as home.new
	 * IndianaHomeDetailBean().
	 */
	public class IndianaHomeDetailBean implements Serializable {
		/**
		 * The getters return the stored ArrayList itself, not a copy, so changes made through a
		 * returned list are seen by this bean.
		 */
		private ArrayList<BannerInfoBean> banner;
		private ArrayList<IndianaMyListInfo> opening;
		private ArrayList<IndianaMyListInfo> list;
		private String currentTm;

		public ArrayList<BannerInfoBean> getBanner() {
			return banner;
		}

		public IndianaHomeDetailBean setBanner(ArrayList<BannerInfoBean> banner) {
			this.banner = banner;
			return this;
		}

		public ArrayList<IndianaMyListInfo> getOpening() {
			return opening;
		}

		public IndianaHomeDetailBean setOpening(ArrayList<IndianaMyListInfo> opening) {
			this.opening = opening;
			return this;
		}

		public ArrayList<IndianaMyListInfo> getList() {
			return list;
		}

		public IndianaHomeDetailBean setList(ArrayList<IndianaMyListInfo> list) {
			this.list = list;
			return this;
		}

		public String getCurrentTm() {
			return currentTm;
		}

		public IndianaHomeDetailBean setCurrentTm(String currentTm) {
			this.currentTm = currentTm;
			return this;
		}

	}

}
