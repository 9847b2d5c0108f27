/*
 * ViewPager that advances one page per interval by reposting a single Runnable on its own message
 * queue. startAutoScroll sets the flag and schedules the task, and stopAutoScroll clears both. A
 * finger down pauses advancing, release restarts the full interval, and detaching or reattaching
 * the window cancels or reschedules the task.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔一段时间翻到下一页，最后一页之后回到第一页。
 * 手指按住时暂停，松开后重新计时；离开窗口时停止。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 1500;

	private int interval = DEFAULT_INTERVAL;
	private boolean autoScroll;
	private boolean touching;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (autoScroll && !touching && adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// Past the last page it jumps to 0 without animation, and otherwise it animates;
				// with 3 pages on item 2, next is 3, so it sets 0 with smoothScroll false.
				setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
			}
			// The task reposts even when no page change happened (finger down, or one page), so
			// ticking continues until stopAutoScroll.
			if (autoScroll) {
				postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		startAutoScroll(interval);
	}

	/** @param delayTimeInMills 翻页间隔（毫秒） */
	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		autoScroll = true;
		// Removing the pending task first keeps a single copy queued, so repeated starts do not
		// stack ticks.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (autoScroll) {
				removeCallbacks(scrollTask);
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, interval);
		}
	}
}
