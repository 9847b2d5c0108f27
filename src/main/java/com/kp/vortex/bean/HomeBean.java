/*
 * Wraps a response in ResultData and adds a typed result, a HomeDetailBean that carries six lists,
 * each of a different element type. A caller gets the detail object from getResult and then reads
 * each list from it. The result and every list stay null until a setter assigns them, so callers
 * must check for null before iterating.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean extends ResultData {
	private HomeDetailBean result;

	public HomeDetailBean getResult() {
		return result;
	}

	/**
	 * Returns this, so the result can be set in the same expression that creates the bean.
	 */
	public HomeBean setResult(HomeDetailBean result) {
		this.result = result;
		return this;
	}

	/**
	 * Non-static inner class: each instance keeps a hidden reference to its enclosing HomeBean and
	 * can only be created through one. Java serialization of it also writes that outer object.
	 */
	public class HomeDetailBean implements Serializable {
		private ArrayList<BannerInfoBean> ba;
		private ArrayList<StartCollInfo> zc;
		private ArrayList<StartInformationInfo> msg;
		private ArrayList<StartPhotoInfo> pic;
		private ArrayList<StartVideoInfo> dy;
		private ArrayList<StartInfo> star;

		/**
		 * Each getter returns the stored list itself, not a copy, so edits a caller makes to it
		 * change this bean.
		 */
		public ArrayList<BannerInfoBean> getBa() {
			return ba;
		}

		public ArrayList<StartVideoInfo> getDy() {
			return dy;
		}

		public ArrayList<StartInformationInfo> getMsg() {
			return msg;
		}

		public ArrayList<StartPhotoInfo> getPic() {
			return pic;
		}

		public ArrayList<StartInfo> getStar() {
			return star;
		}

		public ArrayList<StartCollInfo> getZc() {
			return zc;
		}

		public void setBa(ArrayList<BannerInfoBean> ba) {
			this.ba = ba;
		}

		public void setDy(ArrayList<StartVideoInfo> dy) {
			this.dy = dy;
		}

		public void setMsg(ArrayList<StartInformationInfo> msg) {
			this.msg = msg;
		}

		public void setPic(ArrayList<StartPhotoInfo> pic) {
			this.pic = pic;
		}

		public void setStar(ArrayList<StartInfo> star) {
			this.star = star;
		}

		public void setZc(ArrayList<StartCollInfo> zc) {
			this.zc = zc;
		}


	}
}
