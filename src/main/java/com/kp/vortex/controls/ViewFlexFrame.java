/*
 * A top broadcast strip made of one rounded, semi-transparent, single-line TextView. showBroadcast
 * fills and reveals it, and a posted collapseTask hides it again after SHOW_DURATION. expanded
 * remembers whether the text should show, so setVisibility() can restore it after the whole frame
 * is made visible.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kp.vortex.bean.StarBroadcastBean;

/**
 * 页面顶部的广播条：收到广播时展开显示一条消息（"xxx兑换了'xxx'xxx"），几秒后自动收起。
 * setPadding(dp)设置距顶部的距离，使广播条让开标题栏。
 */
public class ViewFlexFrame extends FrameLayout {

	private static final int SHOW_DURATION = 3000;

	private final TextView messageView;
	private boolean expanded;

	private final Runnable collapseTask = new Runnable() {
		@Override
		public void run() {
			setExpanded(false);
		}
	};

	public ViewFlexFrame(Context context) {
		this(context, null);
	}

	public ViewFlexFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(12);
		messageView.setSingleLine(true);
		messageView.setEllipsize(TextUtils.TruncateAt.END);
		// Padding is 8dp in pixels. At density 3 that is 24px, which gives 48px left and right and
		// 12px top and bottom.
		int padding = (int) (8 * density);
		messageView.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#99000000"));
		background.setCornerRadius(12 * density);
		messageView.setBackground(background);
		messageView.setVisibility(GONE);
		addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}

	/** 显示一条广播，SHOW_DURATION毫秒后收起 */
	public void showBroadcast(StarBroadcastBean broadcast) {
		String text;
		// A MSG broadcast joins nickname, the exchange wording, the quoted star name and the
		// content. Any other type is star name followed by content.
		if ("MSG".equals(broadcast.getType())) {
			text = broadcast.getNickName() + "兑换了'" + broadcast.getStarName() + "'" + broadcast.getContent();
		} else {
			text = broadcast.getStarName() + broadcast.getContent();
		}
		messageView.setText(text);
		setExpanded(true);
		// Removing the task first restarts the timer, so a new broadcast that arrives within 3s
		// still shows for a full 3000 ms.
		removeCallbacks(collapseTask);
		postDelayed(collapseTask, SHOW_DURATION);
	}

	/** 展开显示广播条或收起 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		messageView.setVisibility(expanded ? VISIBLE : GONE);
	}

	/** 广播条距顶部的距离（dp） */
	public void setPadding(int topDp) {
		// Converts dp to pixels: topDp 50 at density 2 gives 100px of top padding. The other three
		// sides are kept.
		int top = (int) (topDp * getResources().getDisplayMetrics().density);
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}

	/** 让整个控件可见，已展开时广播条一并可见 */
	public void setVisibility() {
		setVisibility(VISIBLE);
		messageView.setVisibility(expanded ? VISIBLE : GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending collapse from running after the view leaves the window.
		removeCallbacks(collapseTask);
		super.onDetachedFromWindow();
	}
}
