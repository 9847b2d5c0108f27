/*
 * Mirrors horizontal scrolling onto another view. Each scroll change here moves the view given to
 * setScrollView to the same x, while that view keeps its own y.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向滚动视图：自己横向滚动时，setScrollView给出的另一个视图滚到同一位置
 * （如表头和表格内容一起左右滚动）。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View syncView;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(View view) {
		this.syncView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Skipping when x already matches stops an endless loop when two of these views sync each
		// other.
		if (syncView != null && syncView.getScrollX() != l) {
			syncView.scrollTo(l, syncView.getScrollY());
		}
	}
}
