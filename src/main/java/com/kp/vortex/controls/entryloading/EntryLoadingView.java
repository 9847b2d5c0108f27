/*
 * An overlay for payment results: a dimmed full-screen layer with a centred white box holding a
 * spinner and a message. init adds it once, hidden, to the activity's content view. showLoading,
 * showSuccess and showFailure each go through showState, which attaches it if needed, sets the
 * state, shows the spinner only while loading, and brings the layer to the front. Because it is
 * clickable, it takes taps meant for the page beneath. Only in the failure state does a tap hide
 * it.
 */
package com.kp.vortex.controls.entryloading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 支付结果等待层：盖在页面上的半透明层，中间显示处理中（转圈）、成功或失败。
 * init/prepare/show只把它放到页面上，平时不可见；showLoading等方法才让它出现。
 * 显示期间挡住页面的点击；失败状态下点一下即关闭。
 */
public class EntryLoadingView extends FrameLayout {

	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_FAILURE = 3;

	private Activity activity;
	private ProgressBar progressBar;
	private TextView messageView;
	private int state = STATE_IDLE;

	public EntryLoadingView(Context context) {
		this(context, null);
	}

	public EntryLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only an Activity context can be attached. Otherwise init does nothing and the layer is
		// never placed on a page.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		setBackgroundColor(Color.parseColor("#66000000"));
		setClickable(true);
		setVisibility(GONE);

		float density = getResources().getDisplayMetrics().density;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int padding = (int) (20 * density);
		box.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		box.setBackground(background);

		progressBar = new ProgressBar(context);
		box.addView(progressBar);
		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#333333"));
		messageView.setTextSize(15);
		messageView.setPadding(0, (int) (10 * density), 0, 0);
		box.addView(messageView);
		addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == STATE_FAILURE) {
					hide();
				}
			}
		});
	}

	/** 把等待层加到页面内容之上（不显示） */
	public void init() {
		// The getParent check makes repeated init, prepare, show or showState calls add the view
		// only once.
		if (getParent() == null && activity != null) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			if (content != null) {
				content.addView(this, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void prepare() {
		init();
	}

	public void show() {
		init();
	}

	private void showState(int newState, String message) {
		init();
		state = newState;
		progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
		messageView.setText(message);
		setVisibility(VISIBLE);
		// bringToFront keeps the layer above any views added to the content after init.
		bringToFront();
	}

	public void showLoading() {
		showState(STATE_LOADING, "支付处理中...");
	}

	public void showSuccess() {
		showState(STATE_SUCCESS, "支付成功");
	}

	public void showFailure() {
		showState(STATE_FAILURE, "支付失败");
	}

	public void showError() {
		showFailure();
	}

	public void hide() {
		// hide leaves the view attached, and the next show call reuses it.
		state = STATE_IDLE;
		setVisibility(GONE);
	}

	public void dismiss() {
		hide();
	}
}
