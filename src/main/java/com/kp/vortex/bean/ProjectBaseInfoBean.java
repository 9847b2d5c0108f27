/*
 * Wraps a response whose result carries one ProjectDetailBaseInfo, read as getResult().getData().
 * Both setters return this, so a result can be built in one call, such as bean.setResult(bean.new
 * ProjectBaseData().setData(info)).
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class ProjectBaseInfoBean extends ResultData {

	private ProjectBaseData result;

	
	public ProjectBaseData getResult() {
		return result;
	}

	public ProjectBaseInfoBean setResult(ProjectBaseData result) {
		this.result = result;
		return this;
	}

	public class ProjectBaseData implements Serializable{
		private ProjectDetailBaseInfo data;

		public ProjectDetailBaseInfo getData() {
			return data;
		}

		public ProjectBaseData setData(ProjectDetailBaseInfo data) {
			this.data = data;
			return this;
		}

	}
}
