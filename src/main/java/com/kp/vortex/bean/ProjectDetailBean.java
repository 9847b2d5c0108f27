/*
 * Wraps a project detail response: this ResultData subclass holds a ProjectDetail, whose data
 * field is a ProjectDetailInfo, so callers reach the content through getResult().getData(), and
 * either step can be null if it was never set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class ProjectDetailBean extends ResultData {
	private ProjectDetail result;

	public ProjectDetail getResult() {
		return result;
	}

	public ProjectDetailBean setResult(ProjectDetail result) {
		this.result = result;
		return this;
	}

	public class ProjectDetail implements Serializable {
		private ProjectDetailInfo data;

		public ProjectDetailInfo getData() {
			return data;
		}

		public ProjectDetail setData(ProjectDetailInfo data) {
			this.data = data;
			return this;
		}
	}
}
