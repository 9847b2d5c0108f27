/*
 * Wraps a response that carries a list of comments: this ResultData subclass holds a CommentsList,
 * whose list field holds the ProjectCommentDataInfo entries.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectCommentsListBean extends ResultData{
	private CommentsList result;

	public CommentsList getResult() {
		return result;
	}

	public ProjectCommentsListBean setResult(CommentsList result) {
		this.result = result;
		return this;
	}

	/**
	 * As a non-static inner class, each instance is tied to an enclosing ProjectCommentsListBean;
	 * getData and setData read and replace the list field.
	 */
	public class CommentsList implements Serializable{
		private ArrayList<ProjectCommentDataInfo> list;

		public ArrayList<ProjectCommentDataInfo> getData() {
			return list;
		}

		public CommentsList setData(ArrayList<ProjectCommentDataInfo> list) {
			this.list = list;
			return this;
		}
	}
}
