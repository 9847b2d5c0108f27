/*
 * Polls a shared trading-window flag once a minute on the given handler. It sends a message only
 * when the flag differs from the last value seen. setHandler records the current flag as the
 * baseline, so nothing is sent until the flag changes after that. The task reposts itself each
 * time, until the handler is null or the activity is finishing.
 */
package com.kp.vortex.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.kp.vortex.service.RightsDetailService;

/**
 * 交易状态更新通知：设置handler后每分钟检查一次是否处于交易时段，状态变化时向handler发送
 * 指定的消息码（arg1为1表示进入交易时段，0表示离开）。页面关闭后停止检查。
 */
public class TradeStatusNotifier {
	private static final long CHECK_INTERVAL = 60 * 1000;

	private Context context;
	private Handler handler;
	private int what;
	private boolean lastTrading;

	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			if (handler == null) {
				return;
			}
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			boolean trading = RightsDetailService.inTradingWindow;
			if (trading != lastTrading) {
				lastTrading = trading;
				handler.obtainMessage(what, trading ? 1 : 0, 0).sendToTarget();
			}
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	public TradeStatusNotifier(Context context) {
		this.context = context;
	}

	/**
	 * @param handler 接收通知的handler
	 * @param what 通知的消息码
	 */
	public void setHandler(Handler handler, int what) {
		// Removing the task from the old handler leaves only one polling chain alive.
		if (this.handler != null) {
			this.handler.removeCallbacks(checkTask);
		}
		this.handler = handler;
		this.what = what;
		lastTrading = RightsDetailService.inTradingWindow;
		if (handler != null) {
			handler.postDelayed(checkTask, CHECK_INTERVAL);
		}
	}
}
