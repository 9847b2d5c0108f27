/*
 * Wraps two lists of the same element type, annual and asset, in a SectionInfo result under
 * ResultData. The two lists are independent: nothing ties their lengths or order together.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeSectionBean extends ResultData {

	private SectionInfo result;

	public class SectionInfo implements Serializable {

		private ArrayList<IncomeSectionInfo> annual;
		private ArrayList<IncomeSectionInfo> asset;

		/**
		 * Returns the stored list, not a copy, so caller edits are visible to every other holder
		 * of this bean.
		 */
		public ArrayList<IncomeSectionInfo> getAnnual() {
			return annual;
		}

		public ArrayList<IncomeSectionInfo> getAsset() {
			return asset;
		}

		public void setAnnual(ArrayList<IncomeSectionInfo> annual) {
			this.annual = annual;
		}

		public void setAsset(ArrayList<IncomeSectionInfo> asset) {
			this.asset = asset;
		}

	}

	public SectionInfo getResult() {
		return result;
	}

	public IncomeSectionBean setResult(SectionInfo result) {
		this.result = result;
		return this;
	}

}
