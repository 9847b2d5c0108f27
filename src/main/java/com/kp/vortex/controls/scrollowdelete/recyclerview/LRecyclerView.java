package com.kp.vortex.controls.scrollowdelete.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.controls.scrollowdelete.listener.RefreshListener;

/**
 * 带下拉刷新的RecyclerView：列表在顶部时下拉露出刷新头（箭头+提示），拉过头部高度松手开始刷新，
 * 回调RefreshListener.onRefresh，刷新结束调用refreshComplete收起。需配合WrapperAdapter使用。
 */
public class LRecyclerView extends RecyclerView {

	private static final float DRAG_RATE = 0.5f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private final LinearLayout refreshHeader;
	private final ImageView arrowView;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private final int headerHeight;
	private RefreshListener refreshListener;
	private int state = STATE_NORMAL;
	private int progressStyle;
	private float lastY = -1;

	public LRecyclerView(Context context) {
		this(context, null);
	}

	public LRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		refreshHeader = new LinearLayout(context);
		refreshHeader.setGravity(Gravity.CENTER);
		refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		arrowView = new ImageView(context);
		refreshHeader.addView(arrowView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		refreshHeader.addView(progressBar);
		hintView = new TextView(context);
		hintView.setTextColor(Color.parseColor("#999999"));
		hintView.setPadding(headerHeight / 6, 0, 0, 0);
		refreshHeader.addView(hintView);
		setState(STATE_NORMAL);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof WrapperAdapter) {
			((WrapperAdapter) adapter).setRefreshHeader(refreshHeader);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/** 刷新时转圈的样式编号（目前只有一种转圈样式） */
	public void setRefreshProgressStyle(int style) {
		this.progressStyle = style;
	}

	/** 下拉时显示的箭头图片 */
	public void setArrowImageView(int resId) {
		arrowView.setImageResource(resId);
	}

	/** true时展开刷新头并开始刷新（回调onRefresh），false时收起 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (state != STATE_REFRESHING) {
				setState(STATE_REFRESHING);
				setHeaderHeight(headerHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		} else {
			refreshComplete();
		}
	}

	/** 回到顶部并刷新 */
	public void forceRefresh() {
		scrollToPosition(0);
		setRefreshing(true);
	}

	public void refreshComplete() {
		setState(STATE_NORMAL);
		animateHeaderTo(0);
	}

	private void setState(int newState) {
		state = newState;
		arrowView.setVisibility(newState == STATE_REFRESHING ? GONE : VISIBLE);
		arrowView.setRotation(newState == STATE_RELEASE ? 180 : 0);
		progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
		if (newState == STATE_REFRESHING) {
			hintView.setText("正在刷新...");
		} else if (newState == STATE_RELEASE) {
			hintView.setText("松开刷新");
		} else {
			hintView.setText("下拉刷新");
		}
	}

	private int getHeaderHeight() {
		return refreshHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		refreshHeader.setLayoutParams(lp);
	}

	private void animateHeaderTo(int target) {
		ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private boolean isOnTop() {
		return refreshHeader.getParent() != null && !canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (lastY == -1) {
			lastY = e.getRawY();
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (state != STATE_REFRESHING && isOnTop() && (deltaY > 0 || getHeaderHeight() > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY * DRAG_RATE));
				setState(getHeaderHeight() >= headerHeight ? STATE_RELEASE : STATE_NORMAL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (state == STATE_RELEASE) {
				setRefreshing(true);
			} else if (state != STATE_REFRESHING && getHeaderHeight() > 0) {
				animateHeaderTo(0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(e);
	}
}
