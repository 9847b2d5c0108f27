/*
 * Wraps one horizontally scrolling child and lets it be dragged left once it cannot scroll further
 * right. onInterceptTouchEvent decides when a pull starts and sets pulling. onTouchEvent then
 * moves the content and the hint together, capped at maxPull. On release both spring back, and
 * onRefresh fires if the pull reached refreshDistance. The content is the first child that is not
 * the hint.
 */
package com.kp.vortex.controls.horizenview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 横向列表的左拉查看更多：里面的列表滑到最右端后继续向左拉，列表随手指左移，
 * 右侧露出提示文字；拉过阈值松手回调onRefresh，然后列表弹回。setCanRefresh(false)可关闭。
 */
public class PullLeftToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		/** 左拉超过阈值后松手 */
		default void onRefresh() {
			onRefreshStart();
		}

		default void onRefreshStart() {
		}

		/** 列表到头后开始左拉 */
		default void onLoadMoreStart() {
		}
	}

	/**
	 * Each pixel of finger travel moves the content half a pixel.
	 */
	private static final float DRAG_RATE = 0.5f;

	private final int touchSlop;
	private final int maxPull;
	private final int refreshDistance;
	private final TextView hintView;
	private OnRefreshListener listener;
	private boolean canRefresh = true;
	private boolean pulling;
	private float downX;
	private float downY;
	private float offset;

	public PullLeftToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullLeftToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxPull = (int) (100 * density);
		refreshDistance = (int) (60 * density);
		hintView = new TextView(context);
		// One em wide, so the hint text wraps one character per line and reads vertically.
		hintView.setEms(1);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextColor(Color.parseColor("#999999"));
		hintView.setTextSize(12);
		hintView.setText("左滑查看更多");
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != hintView) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getContentView();
		if (!canRefresh || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// A pull starts only on a leftward move past the slop that is more horizontal than
			// vertical, while the content is at its right end; e.g. dx -20 and dy 5 with a slop of
			// 8 qualifies.
			if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !content.canScrollHorizontally(1)) {
				pulling = true;
				// The origin moves to where pulling begins, so the offset starts at zero instead
				// of jumping by the slop.
				downX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
				if (listener != null) {
					listener.onLoadMoreStart();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Clamped between -maxPull and 0. At density 2 (maxPull 200, refreshDistance 120), a
			// 300 px leftward drag gives -150 and shows the release hint.
			offset = Math.max(-maxPull, Math.min(0, (ev.getX() - downX) * DRAG_RATE));
			applyOffset();
			hintView.setText(-offset >= refreshDistance ? "松开查看更多" : "左滑查看更多");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// The threshold is read before offset is reset. A CANCEL still springs back but never
			// calls onRefresh.
			boolean trigger = -offset >= refreshDistance;
			offset = 0;
			View content = getContentView();
			if (content != null) {
				content.animate().translationX(0).setDuration(200).start();
			}
			hintView.animate().translationX(hintView.getWidth()).setDuration(200).start();
			if (trigger && ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
				listener.onRefresh();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skipping this during a pull keeps a layout pass from snapping the hint back out of
		// sight.
		if (!pulling) {
			// 提示文字平时藏在右边界之外
			hintView.setTranslationX(hintView.getWidth());
		}
	}

	private void applyOffset() {
		View content = getContentView();
		if (content != null) {
			content.setTranslationX(offset);
		}
		// The hint rests one width outside the right edge, so adding the negative offset slides it
		// in by the same amount as the content.
		hintView.setTranslationX(hintView.getWidth() + offset);
	}
}
