/*
 * Swipe-to-go-back for an activity. attach moves the window's first decor child into this layout,
 * and a ViewDragHelper that tracks only the left edge drags that content to the right. The
 * callback reports left divided by width as progress. On release it settles the content either
 * fully off to the right or back to 0, and it finishes the activity once the content's left
 * reaches the width. computeScroll keeps the settle animation going frame by frame.
 */
package com.kp.vortex.controls;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：attach后把页面内容放进本布局，从左边缘向右拖动内容，
 * 超过三分之一宽度（或快速右甩）松手则滑出并关闭页面，否则弹回。
 * 拖动过程中回调SwipeListener.onSwipeProgress(0~1)。
 */
public class SwipeBackLayout extends FrameLayout {

	public interface SwipeListener {
		void onSwipeProgress(double progress);
	}

	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View contentView;
	private SwipeListener swipeListener;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把activity的页面内容移到本布局里，再把本布局放回窗口 */
	public void attach(Activity activity) {
		this.activity = activity;
		// This takes decor child 0 as the page content, so it is meant to run after the content is
		// set. The view is removed before it is added because a view can have only one parent.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	public void setSwipeListener(SwipeListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Before attach there is no content to drag, so nothing is intercepted.
		return contentView != null && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (contentView == null) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper sees every MOVE
		// and the UP.
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling returns true while the settle is still moving. Each frame posts a
		// redraw, which calls computeScroll again.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Touching the content directly never starts a drag. Only onEdgeDragStarted captures
			// it, so a swipe must begin at the left edge.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(contentView, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the width. With width 1080, a left of -20 gives 0
			// and a left of 1200 gives 1080.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			double progress = getWidth() == 0 ? 0 : (double) left / getWidth();
			if (swipeListener != null) {
				swipeListener.onSwipeProgress(progress);
			}
			// The isFinishing check stops repeat finish calls on later position updates. The 0,0
			// transition adds no exit animation, since the page has already slid out.
			if (left >= getWidth() && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// The page closes unless the fling is leftward, and then only if it is faster than
			// 1000 px/s or past a third of the width. With width 1080, left 400 (more than 360)
			// closes, and left 300 with xvel 1200 also closes.
			boolean close = xvel >= 0 && (xvel > 1000 || releasedChild.getLeft() > getWidth() / 3);
			dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
			invalidate();
		}
	}
}
