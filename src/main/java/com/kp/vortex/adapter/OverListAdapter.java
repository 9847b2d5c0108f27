/*
 * Supplies the past-draws rows on top of LoadMoreAdapter, which handles positions and the
 * load-more footer. This class only creates OverViewHolder rows and binds one IndianaOverInfo into
 * each. A row shows the winner icon and name, issue number, lucky number, participation count and
 * opening time. A tap opens IndianaDetailActivity for that row's gameNo.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.bean.IndianaOverInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 往期揭晓：获奖者头像与昵称、期号、幸运号码、参与人次、揭晓时间；点击打开该期详情。
 * 还有更多时末尾显示一行"加载更多"。
 */
public class OverListAdapter extends LoadMoreAdapter<IndianaOverInfo> {

	public OverListAdapter(Context context, ArrayList<IndianaOverInfo> overList, Handler handler) {
		super(context, overList);
	}

	@Override
	protected RecyclerView.ViewHolder createItemHolder() {
		// Used by the base class for every non-footer view type.
		return new OverViewHolder(context);
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder viewHolder, final IndianaOverInfo info) {
		// The cast holds because the base class calls bindItem only for item rows, and their
		// holders all come from createItemHolder.
		OverViewHolder holder = (OverViewHolder) viewHolder;
		ImageLoader2.getInstance().displayImage(context, info.getWinnerIcon(), holder.icon);
		holder.name.setText(context.getString(R.string.detail_winner_name, info.getWinnerName()));
		holder.issue.setText(context.getString(R.string.prize_issue_no, info.getGameNo()));
		holder.winNo.setText("幸运号码：" + info.getWinNo());
		// The count is turned into a String with "" + before it is passed as the format argument.
		holder.count.setText(context.getString(R.string.indiana_my_join_text, "" + info.getCount()));
		String openTime = "";
		try {
			// openTm is read as a milliseconds string. If it is null or not a number, Long.valueOf
			// throws; the exception is caught and openTime stays "", so the label shows with an
			// empty time.
			openTime = com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(info.getOpenTm()),
					"yyyy-MM-dd HH:mm");
		} catch (Exception e) {
		}
		holder.openTime.setText(context.getString(R.string.indiana_prize_open_time, openTime));
		// Set on every bind, so a recycled holder opens the gameNo of the item it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IndianaDetailActivity.class);
				intent.putExtra("gameNo", info.getGameNo());
				context.startActivity(intent);
			}
		});
	}

	static final class OverViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;
		TextView issue;
		TextView winNo;
		TextView count;
		TextView openTime;

		OverViewHolder(Context context) {
			// itemView is this new LinearLayout, which is what makes the cast on the next line
			// valid.
			super(new LinearLayout(context));
			LinearLayout root = (LinearLayout) itemView;
			int pad = VortexUtil.dpToPx(context, 8);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setPadding(pad, pad, pad, pad);
			// MATCH_PARENT width, the same width the footer row uses.
			root.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			icon = new ImageView(context);
			// The winner icon is a 48dp square.
			int size = VortexUtil.dpToPx(context, 48);
			root.addView(icon, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			root.addView(texts, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			name = new TextView(context);
			texts.addView(name);
			issue = new TextView(context);
			texts.addView(issue);
			winNo = new TextView(context);
			texts.addView(winNo);
			count = new TextView(context);
			texts.addView(count);
			openTime = new TextView(context);
			texts.addView(openTime);
		}
	}

}
