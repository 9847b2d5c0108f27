/*
 * Lays out reply content as a LinearLayout and keeps a list of reply records that each constructor
 * starts empty.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kp.vortex.bean.ProjectCommentReplyInfo;

import java.util.ArrayList;

/**
 * 用户评论回复具体内容控件
 * @ClassName: ProjectCommentReplyView
 *
 */
public class ProjectCommentReplyView extends LinearLayout{
	
	/**
	 * Never null after construction, whichever constructor ran.
	 */
	private ArrayList<ProjectCommentReplyInfo> replies;
	
	public ProjectCommentReplyView(Context context) {
		super(context);
		replies = new ArrayList<ProjectCommentReplyInfo>();
	}
	
	public ProjectCommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		replies = new ArrayList<ProjectCommentReplyInfo>();
	}

}
