/*
 * Puts a header of zero height above a ListView and turns a downward drag that starts with the
 * list at its top into header growth. onInterceptTouchEvent decides when to take the gesture, and
 * onTouchEvent sizes the header and moves between pull, release and refreshing. A release past the
 * header height holds the header open and calls onRefresh. The host must call stopRefresh when
 * loading ends; until then touches are not intercepted. The collapse animation then returns the
 * state to pull.
 */
package com.kp.vortex.controls.xcpulltoloadmorelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 下拉加载更多（如聊天记录向上翻旧消息）的列表：列表在顶部时继续下拉露出RefreshHeader，
 * 拉过头部高度松手进入加载状态并回调OnRefreshListener.onRefresh，加载完后调用stopRefresh收起。
 */
public class XCPullToLoadMoreListView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The header grows by half the finger travel: a 240 px drag gives a 120 px header.
	 */
	private static final float DRAG_RATE = 0.5f;
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;

	private final RefreshHeader header;
	private final ListView listView;
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;
	private int state = STATE_PULL;
	private float downY;
	private boolean dragging;

	public XCPullToLoadMoreListView(Context context) {
		this(context, null);
	}

	public XCPullToLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new RefreshHeader(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** 加载结束，收起头部 */
	public void stopRefresh() {
		setState(STATE_DONE);
		animateHeaderTo(0);
	}

	private void setState(int newState) {
		state = newState;
		header.setState(newState);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Clamped so that moving the finger back above its start point cannot give a negative
		// height.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}

	private void animateHeaderTo(final int target) {
		ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				setHeaderHeight(value);
				// Only a collapse that follows stopRefresh resets the state; a collapse after a
				// short pull is already in pull state.
				if (value == 0 && state == STATE_DONE) {
					setState(STATE_PULL);
				}
			}
		});
		animator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// canScrollVertically(-1) being false means the list cannot scroll further up, that
			// is, it is at its top. downY is reset so the header starts from zero instead of
			// jumping by the slop.
			if (ev.getY() - downY > touchSlop && !listView.canScrollVertically(-1)) {
				dragging = true;
				downY = ev.getY();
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
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int height = (int) ((ev.getY() - downY) * DRAG_RATE);
			setHeaderHeight(height);
			// Reaching the header's own height switches to release, so letting go now starts
			// loading.
			setState(height >= header.getHeaderHeight() ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (state == STATE_RELEASE) {
				setState(STATE_REFRESHING);
				animateHeaderTo((int) header.getHeaderHeight());
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				animateHeaderTo(0);
			}
			return true;
		default:
			return true;
		}
	}
}
