/*
 * Shows a loading panel that can switch to a failed state with a retry button. showLoading
 * inflates the panel and wires the button, so it must run before showLoadFailed, which uses the
 * views it finds and also stores the handler. A retry click puts the panel back into its loading
 * look and, if a handler was stored, sends it a message with what 9952.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.R;

public class LoadingComplete extends LinearLayout {
	private Context context;
	private LayoutInflater inflater = null;
	private LinearLayout root;
	private Button retryButton;
	private TextView messageView;
	private ProgressBar progressBar;
	private Handler handler;

	public LoadingComplete(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors record the context that showLoading inflates with.
		this.context = context;
	}

	/* 重试事件 */
	private void notifyRetry() {

		// Without a handler from showLoadFailed, a retry only changes the display.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 9952;
			handler.sendMessage(msg);
		}
	}

	public void showLoading() {

		inflater = LayoutInflater.from(context);
		root = (LinearLayout) inflater.inflate(R.layout.loading_byloading, null);

		// Clearing first keeps a single panel when showLoading is called again.
		this.removeAllViews();
		this.addView(root);

		messageView = (TextView) root.findViewById(R.id.tv_destription);
		retryButton = (Button) root.findViewById(R.id.bt_again);
		progressBar = (ProgressBar) root.findViewById(R.id.pro_loading);

		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Hiding the button while loading again means it cannot be tapped a second time
				// until the next failure.
				progressBar.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.GONE);
				messageView.setText("努力加载中...");

				notifyRetry();
			}
		});
	}

	/* 显示加载失败状态 */
	public void showLoadFailed(Handler handler) {

		progressBar.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		messageView.setText("加载失败...");

        this.handler = handler;
	}
}
