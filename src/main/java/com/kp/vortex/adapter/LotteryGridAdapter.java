/*
 * Feeds a GridView of draws. Each cell shows the prize image, the prize name and a state line:
 * either a countdown to the opening time or the winner and lucky number. setData stores the list
 * and the server-to-device time offset from currentTm, and every countdown uses that offset. The
 * page's timer calls updateCountdown, which rebinds only the state line of the visible cells
 * through their ViewHolder tags, without a full notifyDataSetChanged. When a countdown reaches
 * zero, the handler gets MSG_COUNTDOWN_END at most once per setData.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.bean.WinnerInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 最新揭晓宫格：揭晓中的显示倒计时，已揭晓的显示获奖者与幸运号码。点击打开夺宝详情。
 * 倒计时由页面的计时器调用 {@link #updateCountdown()} 刷新；有一条倒计时结束时向 handler
 * 发送 {@link #MSG_COUNTDOWN_END}。
 */
public class LotteryGridAdapter extends BaseAdapter {

	/** 有一条揭晓倒计时结束 */
	public static final int MSG_COUNTDOWN_END = 0x1302;

	private Context context;
	private GridView gridView;
	private ArrayList<IndianaMyListInfo> datas;
	private Handler handler;
	/** 服务器时间与本机时间之差 */
	private long timeOffset;
	/**
	 * Set after the first MSG_COUNTDOWN_END. It is reset only by setData, so all cells of one
	 * loaded list share a single notification.
	 */
	private boolean endSent;

	public LotteryGridAdapter(Context context, GridView gridView,
			ArrayList<IndianaMyListInfo> datas, Handler handler) {
		this.context = context;
		this.gridView = gridView;
		this.datas = datas;
		this.handler = handler;
	}

	public void setData(ArrayList<IndianaMyListInfo> datas, String currentTm) {
		this.datas = datas;
		// The offset is fixed at load time, and every later countdown for this list is measured
		// against it.
		timeOffset = IndianaGridAdapter.serverOffset(currentTm);
		endSent = false;
		notifyDataSetChanged();
	}

	/** 刷新可见条目的倒计时 */
	public void updateCountdown() {
		// Child i of the grid shows adapter position first + i. Example: first = 6 with 4 children
		// covers positions 6 to 9.
		int first = gridView.getFirstVisiblePosition();
		for (int i = 0; i < gridView.getChildCount(); i++) {
			int position = first + i;
			// Stops when there are more children than data items, so datas.get never goes past the
			// end of the list.
			if (position >= getCount()) {
				break;
			}
			Object tag = gridView.getChildAt(i).getTag();
			// Children without a ViewHolder tag are skipped.
			if (tag instanceof ViewHolder) {
				bindState((ViewHolder) tag, datas.get(position));
			}
		}
	}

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
		bindState(holder, info);

		// The listener is replaced on every bind, so a recycled cell opens the gameNo of the item
		// it now shows.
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

	private void bindState(ViewHolder holder, IndianaMyListInfo info) {
		if ("PRIZING".equals(info.getState())) {
			// millisLeft returns the remaining milliseconds to openTm, adjusted by the stored
			// offset. A value of zero or less means the time has passed.
			long left = IndianaGridAdapter.millisLeft(info.getOpenTm(), timeOffset);
			if (left > 0) {
				holder.state.setText("揭晓倒计时 " + IndianaGridAdapter.formatCountdown(left));
			} else {
				holder.state.setText("正在揭晓");
				// 只在刚结束的一秒内通知一次
				if (!endSent && left > -1000) {
					endSent = true;
					handler.sendEmptyMessage(MSG_COUNTDOWN_END);
				}
			}
		} else {
			// For any state other than PRIZING, the winner's name and number are shown if present.
			// Otherwise the item's own lucky number is shown, and a null number shows as empty.
			WinnerInfo winner = info.getWinner();
			if (winner != null) {
				holder.state.setText("获奖者：" + winner.getWinnerName() + "\n幸运号码："
						+ winner.getWinNo());
			} else {
				holder.state.setText("幸运号码：" + (info.getWinNo() == null ? "" : info.getWinNo()));
			}
		}
	}

	static final class ViewHolder {
		LinearLayout root;
		ImageView image;
		TextView name;
		TextView state;

		ViewHolder(Context context) {
			image = new ImageView(context);
			// ItemViews.tile builds the root around the image with size 120. The name and state
			// lines are appended after it, in that order.
			root = ItemViews.tile(context, image, 120);
			name = new TextView(context);
			name.setSingleLine(true);
			root.addView(name);
			state = new TextView(context);
			root.addView(state);
		}
	}

}
