/*
 * Wraps a response that carries a single comment: this ResultData subclass holds a CommentsResult,
 * whose data field is one ProjectCommentDataInfo.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class ProjectCommentsResultBean extends ResultData{
	private CommentsResult result;

	public CommentsResult getResult() {
		return result;
	}

	public ProjectCommentsResultBean setResult(CommentsResult result) {
		this.result = result;
		return this;
	}

	/**
	 * As a non-static inner class, each instance belongs to an enclosing
	 * ProjectCommentsResultBean.
	 */
	public class CommentsResult implements Serializable{
		private ProjectCommentDataInfo data;

		public ProjectCommentDataInfo getData() {
			return data;
		}

		public CommentsResult setData(ProjectCommentDataInfo data) {
			this.data = data;
			return this;
		}
	}
}
