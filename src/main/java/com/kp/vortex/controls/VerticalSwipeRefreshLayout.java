/*
 * A pull-to-refresh layout that stops intercepting once a gesture turns out to be horizontal,
 * leaving that gesture to its children. The decision is made for each gesture from the DOWN
 * position and is reset on UP or CANCEL.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只响应竖向下拉的SwipeRefreshLayout：横向滑动（如里面的ViewPager翻页）时不拦截。
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

	private final int touchSlop;
	private float startX;
	private float startY;
	private boolean horizontalDrag;

	public VerticalSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			horizontalDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (horizontalDrag) {
				return false;
			}
			float dx = Math.abs(ev.getX() - startX);
			float dy = Math.abs(ev.getY() - startY);
			// A drag counts as horizontal when x movement passes the touch slop and exceeds y
			// movement. For example, dx 30, dy 10 and slop 16 give horizontal. The flag then keeps
			// interception off for the rest of the gesture.
			if (dx > touchSlop && dx > dy) {
				horizontalDrag = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			horizontalDrag = false;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
