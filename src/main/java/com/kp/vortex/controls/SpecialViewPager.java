/*
 * A ViewPager whose finger swiping can be switched off. While canScroll is false, both touch hooks
 * return false without reaching ViewPager, so pages change only through setCurrentItem.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager：setCanScroll(false)后只能通过setCurrentItem切换页面。
 */
public class SpecialViewPager extends ViewPager {

	private boolean canScroll = true;

	public SpecialViewPager(Context context) {
		super(context);
	}

	public SpecialViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so with canScroll false the ViewPager drag logic never sees the
		// event and no drag state builds up.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
