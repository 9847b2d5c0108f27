/*
 * Wraps an IndianaDetailInfo with a numeric currentTm and a shareUrl; getIndianaDetailInfo skips
 * the inner holder and guards against null.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

public class IndianaDetailBean extends ResultData {

	private IndianaDetail result;

	public IndianaDetail getResult() {
		return result;
	}

	/**
	 * Yields null both when result is unset and when result has no data.
	 */
	public IndianaDetailInfo getIndianaDetailInfo() {
		return result == null ? null : result.getData();
	}

	public void setResult(IndianaDetail result) {
		this.result = result;
	}

	public class IndianaDetail implements Serializable {
		private IndianaDetailInfo data;
		/**
		 * currentTm is a long here but a String in IndianaHomeBean and IndianaMyListBean, so
		 * values need converting between them.
		 */
		private long currentTm;
		private String shareUrl;

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public long getCurrentTm() {
			return currentTm;
		}

		public void setCurrentTm(long currentTm) {
			this.currentTm = currentTm;
		}

		public IndianaDetailInfo getData() {
			return data;
		}

		/**
		 * Returns this so calls chain, e.g. detail.setData(info).getData() returns info.
		 */
		public IndianaDetail setData(IndianaDetailInfo data) {
			this.data = data;
			return this;
		}
	}

}
