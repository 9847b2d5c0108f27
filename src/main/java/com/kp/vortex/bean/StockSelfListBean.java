/*
 * Pairs a ResultData with a RightsListBean result holding a list of RightsInfo and an image link;
 * this RightsListBean is a separate type from the one nested in StockListBean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StockSelfListBean extends ResultData {
	
	public class RightsListBean implements Serializable {
		private ArrayList<RightsInfo> data;
		private String imageUrl;

		public ArrayList<RightsInfo> getData() {
			return data;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public RightsListBean setData(ArrayList<RightsInfo> data) {
			this.data = data;
			return this;
		}

		/**
		 * Returns void, so it must be the last call in a chain started with setData.
		 */
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		
	}
	
	private RightsListBean result;
	
	public RightsListBean getResult() {
		return result;
	}

	public StockSelfListBean setResult(RightsListBean result) {
		this.result = result;
		return this;
	}

}
