/*
 * ViewPager whose swipe handling depends on a flag: with scroll false, both intercept and touch
 * return false, so swipes pass on to children or the parent, while setCurrentItem still changes
 * pages.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setScroll(false)后不响应左右滑动的ViewPager，页面只能由代码切换。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean scroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scroll && super.onTouchEvent(ev);
	}
}
