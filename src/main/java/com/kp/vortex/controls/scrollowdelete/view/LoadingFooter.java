package com.kp.vortex.controls.scrollowdelete.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态行：Normal不显示内容，Loading显示转圈和"加载中..."，
 * NetWorkError显示"网络不给力，点击重试"。
 */
public class LoadingFooter extends LinearLayout {

	public enum State {
		Normal, Loading, NetWorkError
	}

	private final ProgressBar progressBar;
	private final TextView textView;

	public LoadingFooter(Context context) {
		this(context, null);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#999999"));
		textView.setPadding(padding / 2, 0, 0, 0);
		addView(textView);
		setState(State.Normal);
	}

	public void setState(State state) {
		switch (state) {
		case Loading:
			progressBar.setVisibility(VISIBLE);
			textView.setVisibility(VISIBLE);
			textView.setText("加载中...");
			break;
		case NetWorkError:
			progressBar.setVisibility(GONE);
			textView.setVisibility(VISIBLE);
			textView.setText("网络不给力，点击重试");
			break;
		default:
			progressBar.setVisibility(GONE);
			textView.setVisibility(GONE);
			break;
		}
	}
}
