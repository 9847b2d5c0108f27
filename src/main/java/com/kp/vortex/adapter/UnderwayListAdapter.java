/*
 * Backs the in-progress list of the user's draw entries. Each row shows the prize image and name,
 * a progress bar from completeRate, the join count and a state line. setData stores the list
 * together with the server time offset from currentTm. getView uses that offset for PRIZING
 * entries to show a countdown; other states show the progress percentage. There is no partial
 * refresh, so the countdown text only changes when getView runs again for that row.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 我的夺宝-进行中列表：奖品、开奖进度、我的参与次数；揭晓中的显示倒计时（页面计时器每秒刷新）。
 * 点击打开夺宝详情。
 */
public class UnderwayListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IndianaMyListInfo> datas;
	private Handler handler;
	/** 服务器时间与本机时间之差 */
	private long timeOffset;

	public UnderwayListAdapter(Context context, ArrayList<IndianaMyListInfo> datas, Handler handler) {
		this.context = context;
		this.datas = datas;
		this.handler = handler;
	}

	public void setData(ArrayList<IndianaMyListInfo> datas, String currentTm) {
		this.datas = datas;
		// The offset is fixed at load time, and every countdown for this list is measured against
		// it.
		timeOffset = IndianaGridAdapter.serverOffset(currentTm);
		notifyDataSetChanged();
	}

	public void clearData() {
		// Sets the list to null instead of an empty list; getCount turns that into zero rows.
		this.datas = null;
		notifyDataSetChanged();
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
		int rate = 0;
		try {
			// completeRate is a fraction: "0.35" gives 35, and the cast truncates, so "0.999"
			// gives 99. A null or non-numeric value throws, the exception is caught, and rate
			// stays 0.
			rate = (int) (Double.valueOf(info.getCompleteRate()) * 100);
		} catch (Exception e) {
		}
		// The same rate feeds the percentage text below, so the bar and the text agree.
		holder.progress.setProgress(rate);
		// A null join count is shown as "0".
		holder.join.setText(context.getString(R.string.indiana_my_join_text,
				info.getJoinCount() == null ? "0" : info.getJoinCount()));

		if ("PRIZING".equals(info.getState())) {
			long left = IndianaGridAdapter.millisLeft(info.getOpenTm(), timeOffset);
			// At zero or below the row reads 正在揭晓. Unlike LotteryGridAdapter, no message is sent
			// to the handler here.
			holder.state.setText(left > 0 ? "揭晓倒计时 " + IndianaGridAdapter.formatCountdown(left)
					: "正在揭晓");
		} else {
			holder.state.setText("开奖进度 " + rate + "%");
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

	static final class ViewHolder {
		LinearLayout root;
		ImageView image;
		TextView name;
		ProgressBar progress;
		TextView join;
		TextView state;

		ViewHolder(Context context) {
			int pad = VortexUtil.dpToPx(context, 8);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setPadding(pad, pad, pad, pad);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = VortexUtil.dpToPx(context, 80);
			root.addView(image, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			root.addView(texts, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			name = new TextView(context);
			name.setSingleLine(true);
			texts.addView(name);
			progress = ItemViews.progress(context, texts);
			join = new TextView(context);
			texts.addView(join);
			state = new TextView(context);
			texts.addView(state);
		}
	}

}
