/*
 * Wraps a list of ContributionInfo entries two levels down, so callers read getResult().getData(),
 * and either level is null until it is set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ContributionBean extends ResultData {

	private ContributionList result;

	public ContributionList getResult() {
		return result;
	}

	public ContributionBean setResult(ContributionList result) {
		this.result = result;
		return this;

	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing ContributionBean
	 * and must be created through one.
	 */
	public class ContributionList implements Serializable {
		private ArrayList<ContributionInfo> data;

		public ArrayList<ContributionInfo> getData() {
			return data;
		}

		public ContributionList setData(ArrayList<ContributionInfo> data) {
			this.data = data;
			return this;
		}

	}
}
