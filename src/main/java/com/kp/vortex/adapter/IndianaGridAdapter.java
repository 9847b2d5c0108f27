/*
 * Binds prize tiles in one of two modes chosen by type. In the new mode each tile shows a
 * countdown to its open time, computed against server time by adding the offset taken from
 * currentTm to the local clock. A tick runnable, posted on the shared handler under TICK_TOKEN,
 * redraws the grid every second. The first bind that finds a prizing item just past its open time
 * stops the ticking and sends MSG_COUNTDOWN_END once. Any other type shows completion progress
 * instead, and every tile opens the detail screen for its game number.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 夺宝首页宫格："new" 正在开奖（显示揭晓倒计时），"all" 大家正在拍（显示参与进度）。
 * 点击条目打开夺宝详情。倒计时按服务器时间计算，每秒经 handler 刷新一次，有一条倒计时结束时
 * 向 handler 发送 {@link #MSG_COUNTDOWN_END}。
 */
public class IndianaGridAdapter extends BaseAdapter {

	/** 有一条揭晓倒计时结束 */
	public static final int MSG_COUNTDOWN_END = 0x1301;

	/**
	 * Token attached to every tick post, so a newly built adapter can remove only the earlier
	 * adapter's ticks from the shared handler.
	 */
	private static final Object TICK_TOKEN = new Object();

	private Context context;
	private ArrayList<IndianaMyListInfo> datas;
	private Handler handler;
	private String type;
	/** 服务器时间与本机时间之差 */
	private long timeOffset;
	/**
	 * True while the redraw loop should continue. It is cleared when the end message is sent,
	 * which stops both the ticks and any further end messages.
	 */
	private boolean ticking;

	public IndianaGridAdapter(Context context, ArrayList<IndianaMyListInfo> datas,
			Handler handler, String type, String currentTm) {
		this.context = context;
		this.datas = datas;
		this.handler = handler;
		this.type = type;
		timeOffset = serverOffset(currentTm);
		if ("new".equals(type)) {
			// 新的开奖宫格接替旧的计时
			handler.removeCallbacksAndMessages(TICK_TOKEN);
			ticking = true;
			// Posting with the token keeps the tick removable by token; the first redraw comes one
			// second after construction.
			handler.postAtTime(tick, TICK_TOKEN, SystemClock.uptimeMillis() + 1000);
		}
	}

	public void setData(ArrayList<IndianaMyListInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/** 每秒刷新倒计时 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Once ticking is false the runnable returns without reposting, so the loop ends by
			// itself.
			if (!ticking) {
				return;
			}
			notifyDataSetChanged();
			handler.postAtTime(this, TICK_TOKEN, SystemClock.uptimeMillis() + 1000);
		}
	};

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = holder.root;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IndianaMyListInfo info = datas.get(position);
		ImageLoader2.getInstance().displayImage(context, info.getPrizeImg(), holder.image);
		holder.name.setText(info.getPrizeName());

		if ("new".equals(type)) {
			holder.progress.setVisibility(View.GONE);
			// Example: with an offset of +2000 ms (server ahead) and an open time 10000 ms after
			// the local now, left is 8000, shown as 00:08:00.
			long left = millisLeft(info.getOpenTm(), timeOffset);
			if (left > 0) {
				holder.state.setText("揭晓倒计时 " + formatCountdown(left));
			} else {
				holder.state.setText("正在揭晓");
				// 只在刚结束的一秒内通知一次
				if (ticking && left > -1000 && "PRIZING".equals(info.getState())) {
					ticking = false;
					handler.sendEmptyMessage(MSG_COUNTDOWN_END);
				}
			}
		} else {
			holder.progress.setVisibility(View.VISIBLE);
			int rate = 0;
			try {
				// completeRate is read as a fraction. For example, "0.456" gives progress 45 after
				// truncation, and a label built from 45.6 formatted to two decimals.
				rate = (int) (Double.valueOf(info.getCompleteRate()) * 100);
				holder.state.setText("开奖进度 " + VortexUtil.formatDecimal(
						Double.valueOf(info.getCompleteRate()) * 100, 2) + "%");
			} catch (Exception e) {
				holder.state.setText("");
			}
			// rate stays 0 when the value cannot be parsed, so the bar empties instead of keeping
			// a recycled tile's progress.
			holder.progress.setProgress(rate);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IndianaDetailActivity.class);
				intent.putExtra("gameNo", info.getGameNo());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 服务器时间与本机时间之差；没有服务器时间时为 0 */
	static long serverOffset(String currentTm) {
		try {
			return Long.valueOf(currentTm) - System.currentTimeMillis();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按服务器时间离揭晓还有的毫秒数；没有揭晓时间时为 0 */
	static long millisLeft(String openTm, long timeOffset) {
		try {
			return Long.valueOf(openTm) - (System.currentTimeMillis() + timeOffset);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 分:秒.毫秒 */
	static String formatCountdown(long millis) {
		// Example: 125430 ms gives minutes 2, seconds 5 and hundredths 43, formatted as 02:05:43.
		// Minutes above 99 simply widen the first field.
		long minutes = millis / 60000;
		long seconds = millis % 60000 / 1000;
		long hundredths = millis % 1000 / 10;
		return String.format("%02d:%02d:%02d", minutes, seconds, hundredths);
	}

	static final class ViewHolder {
		LinearLayout root;
		ImageView image;
		TextView name;
		ProgressBar progress;
		TextView state;

		ViewHolder(Context context) {
			image = new ImageView(context);
			root = ItemViews.tile(context, image, 120);
			name = new TextView(context);
			name.setSingleLine(true);
			root.addView(name);
			progress = ItemViews.progress(context, root);
			state = new TextView(context);
			state.setGravity(Gravity.LEFT);
			root.addView(state);
		}
	}

}
