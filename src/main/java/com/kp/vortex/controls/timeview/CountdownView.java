/*
 * Shows a remaining time as text and counts it down. start cancels any running timer and drives a
 * CountDownTimer whose ticks, roughly every 10 ms, feed updateText. updateText splits the
 * milliseconds into the enabled units and sets the text. The end listener fires only from the
 * timer's finish, so a non-positive start and a timer cancelled on detach never call it. Unit
 * flags set by showTimeUnits take effect on the next update, not at once.
 */
package com.kp.vortex.controls.timeview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字："d天hh时mm分ss秒SSS"，显示哪些单位由showTimeUnits决定。
 * start(毫秒)开始计时，到0时回调OnCountdownEndListener。
 */
public class CountdownView extends TextView {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private boolean showDay = true;
	private boolean showHour = true;
	private boolean showMinute = true;
	private boolean showSecond = true;
	private boolean showMillisecond = false;
	private CountDownTimer timer;
	private OnCountdownEndListener endListener;

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		this.endListener = listener;
	}

	public void showTimeUnits(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
		showDay = day;
		showHour = hour;
		showMinute = minute;
		showSecond = second;
		showMillisecond = millisecond;
	}

	/** @param millisInFuture 剩余毫秒数 */
	public void start(long millisInFuture) {
		if (timer != null) {
			timer.cancel();
		}
		if (millisInFuture <= 0) {
			updateText(0);
			return;
		}
		updateText(millisInFuture);
		timer = new CountDownTimer(millisInFuture, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				updateText(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				updateText(0);
				if (endListener != null) {
					endListener.onEnd(CountdownView.this);
				}
			}
		}.start();
	}

	private void updateText(long millis) {
		// 不显示的较大单位并入下一个显示的单位
		long rest = millis;
		StringBuilder sb = new StringBuilder();
		// A hidden unit leaves its amount in rest, so the next shown unit counts it: 90061001 ms
		// gives 1天01时01分01秒 with days shown and 25时01分01秒 without.
		if (showDay) {
			long day = rest / (24 * 3600000L);
			rest -= day * 24 * 3600000L;
			sb.append(day).append("天");
		}
		if (showHour) {
			long hour = rest / 3600000L;
			rest -= hour * 3600000L;
			sb.append(String.format("%02d", hour)).append("时");
		}
		if (showMinute) {
			long minute = rest / 60000L;
			rest -= minute * 60000L;
			sb.append(String.format("%02d", minute)).append("分");
		}
		if (showSecond) {
			long second = rest / 1000L;
			rest -= second * 1000L;
			sb.append(String.format("%02d", second)).append("秒");
		}
		if (showMillisecond) {
			// Whatever the shown units left over is printed here, so it runs past three digits
			// when seconds are hidden.
			sb.append(String.format("%03d", rest));
		}
		setText(sb.toString());
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}
}
