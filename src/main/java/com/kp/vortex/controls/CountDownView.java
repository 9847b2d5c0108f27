/*
 * Shows a countdown of days, hours, minutes, seconds and, in type 1, tenths of a second until a
 * target time, inside a layout that setup inflates. setup inflates the digit views, picks the tick
 * rate from the type and posts tickTask. Each tick renders endTime minus currentTime, then resets
 * currentTime to the device clock and reposts itself. Once the remaining time goes negative, the
 * tick zeros the digits and sends one message to the callback handler instead of reposting.
 * Attaching to a window restarts ticking and detaching stops it, and all updates run through the
 * handler created with the view.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.Date;

public class CountDownView extends LinearLayout {
	private Context context = null;
	// 倒计时视图控件
	private TextView daysText, hoursText,hoursDivideText, minuteText, secondText, millisecondText, dropText;
	// 追踪导计时类型（0:精确到分秒，1：精确到毫秒）
	private int type = 0;
	// 间隔时间
	private int tickInterval = 1000;
	/* 定时器对象 */
	Handler handler = new Handler();
	/* 目标相应句柄 */
	private Handler callbackHandler;
	/**
	 * After the first tick currentTime comes from System.currentTimeMillis, so endTime must be on
	 * that same millisecond clock; the caller's currentTime only affects the first rendering.
	 */
	long endTime;
	long currentTime;
	
	public CountDownView(Context context) {
		super(context);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* 定时触发的事件 */
	Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			if (endTime >= currentTime) {
				long interval = endTime - currentTime;
				// Worked example: an interval of 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1
				// second and 0 tenths, shown as 1天 01:01:01; each field takes the remainder below
				// the next larger unit.
				long days = interval / (24 * 3600 * 1000);
				long hours = interval % (24 * 3600 * 1000) / (3600 * 1000);
				long minutes = interval % (3600 * 1000) / (60 * 1000);
				long seconds = interval % (60 * 1000) / (1000);
				long tenths = interval % (1000) / (100);

				// 如果剩余天数为零，则不显示天数
				if (days == 0) {
					daysText.setVisibility(View.GONE);
				} else {
					daysText.setVisibility(View.VISIBLE);
					daysText.setText(String.valueOf(days) + "天");
				}
				// 如果小时为零，则不显示小时
				if (hours == 0) {
					hoursText.setVisibility(View.GONE);
					hoursDivideText.setVisibility(View.GONE);
				} else {
					hoursText.setVisibility(View.VISIBLE);
					hoursDivideText.setVisibility(View.VISIBLE);
					if (hours < 10) {
						hoursText.setText("0" + String.valueOf(hours));
					} else {
						hoursText.setText(String.valueOf(hours));
					}
				}
				// 分钟位显示
				if (minutes < 10) {
					minuteText.setText("0" + String.valueOf(minutes));
				} else {
					minuteText.setText(String.valueOf(minutes));
				}
				// 秒位显示
				if (seconds < 10) {
					secondText.setText("0" + String.valueOf(seconds));
				} else {
					secondText.setText(String.valueOf(seconds));
				}

				// 如果是毫秒类,还需要显示毫秒位
				if (type == 1) {
					millisecondText.setText(String.valueOf(tenths));
				}
				// 重新设定当前时间
				Date date = new Date(System.currentTimeMillis());
				currentTime = date.getTime();
				// 启动定是器
				handler.postDelayed(tickTask, tickInterval);
			} else {
				// 发送倒计时结束消息
				Message msg = new Message();
				msg.what = 1011;
				callbackHandler.sendMessage(msg);
				// 清除定时器
				handler.removeCallbacks(tickTask);
				daysText.setText("0天");
				hoursText.setText("00");
				minuteText.setText("00");
				secondText.setText("00");
				millisecondText.setText("0");
			}
		}
	};

	/***
	 * 启动相应类型视图
	 * @param endTime
	 * @param currentTime
	 */
	private void startCountDown(long endTime,long currentTime) {
		this.endTime = endTime;
		this.currentTime = currentTime;
		// 如果是精确到分秒，则不显示毫秒
		if (type == 0) {
			tickInterval = 1000;
			millisecondText.setVisibility(View.GONE);
			dropText.setVisibility(View.GONE);

		} else {
			// 如果是精确到毫秒，则设定
			tickInterval = 100;
			millisecondText.setVisibility(View.VISIBLE);
			dropText.setVisibility(View.VISIBLE);
		}
		
		// post only queues the first tick, so it runs after setup has added the inflated view.
		handler.post(tickTask);
	}

	public void setType(int type) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// daysText is non-null only after setup, so a view attached before setup stays idle;
		// removing before posting keeps a reattach from running two tick chains.
		if (daysText != null && endTime >= currentTime) {
			handler.removeCallbacks(tickTask);
			handler.post(tickTask);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the tick chain so a detached view is no longer updated or reposted.
		handler.removeCallbacks(tickTask);
		super.onDetachedFromWindow();
	}

	public void setup(Context context, Handler callbackHandler,long endTime,long currentTime,int type) {
		this.context = context;
		this.callbackHandler = callbackHandler;
		this.type = type;
		
		// Any failure while inflating or starting is swallowed, and the view is left without the
		// countdown layout.
		try {
			// 1.清除已经存在的子控件
			removeAllViews();
			// 2.显示控件
			setVisibility(View.VISIBLE);
			// 3.渲染显示
			LayoutInflater inflater = LayoutInflater.from(context);
			View countDownView = inflater.inflate(R.layout.count_down_view,null);
			daysText = (TextView) countDownView.findViewById(R.id.txtDays);
			hoursText = (TextView) countDownView.findViewById(R.id.txtHours);
			hoursDivideText = (TextView) countDownView.findViewById(R.id.txtHoursDivide);
			minuteText = (TextView) countDownView.findViewById(R.id.txtMinute);
			secondText = (TextView) countDownView.findViewById(R.id.txtSecond);
			millisecondText = (TextView) countDownView.findViewById(R.id.txtMillisecond);
			dropText = (TextView) countDownView.findViewById(R.id.txtDrop);

			// 4.启动倒计时
			startCountDown(endTime,currentTime);

			this.addView(countDownView);
		} catch (Exception ex) {

		}
	}
}
