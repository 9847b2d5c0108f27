/*
 * Backs the list of the user's own draw entries, with two layouts chosen by filterType, which is
 * fixed at construction. With "wait", each row shows the winner and lucky number and hides the
 * address button. With any other filter, each row shows the lucky number and, when the entry has
 * no addressId, an address button. That button starts AdressManageActivity through the fragment
 * with request code 1, so the result reaches that fragment. A tap on the row itself opens
 * IndianaDetailActivity with the entry's gameNo.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.AdressManageActivity;
import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.bean.WinnerInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 我的夺宝列表："wait" 已揭晓（显示获奖者），其余为中奖记录：未填收货地址的条目可去确认地址，
 * 地址页以请求码 1 返回后页面重新加载。点击条目打开夺宝详情。
 */
public class MyIndianaListAdapter extends BaseAdapter {
	private Context context;
	private Fragment fragment;
	private ArrayList<IndianaMyListInfo> datas;
	private Handler handler;
	/**
	 * Compared only with "wait"; any other value, including null, selects the winning-record
	 * layout.
	 */
	private String filterType;

	public MyIndianaListAdapter(Context context, Fragment fragment,
			ArrayList<IndianaMyListInfo> datas, Handler handler, String filterType) {
		this.context = context;
		this.fragment = fragment;
		this.datas = datas;
		this.handler = handler;
		this.filterType = filterType;
	}

	public void setData(ArrayList<IndianaMyListInfo> datas) {
		this.datas = datas;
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
		// The issue line uses the prize_issue_no format string with gameNo as its argument.
		holder.issue.setText(context.getString(R.string.prize_issue_no, info.getGameNo()));

		WinnerInfo winner = info.getWinner();
		if ("wait".equals(filterType)) {
			// A null winner leaves the line empty rather than showing the labels.
			holder.winner.setText(winner == null ? "" : "获奖者：" + winner.getWinnerName()
					+ "\n幸运号码：" + winner.getWinNo());
			// Set on every bind, because the Button is visible by default when a holder is
			// created.
			holder.address.setVisibility(View.GONE);
		} else {
			holder.winner.setText("幸运号码：" + (info.getWinNo() == null ? "" : info.getWinNo()));
			// TextUtils.isEmpty treats both null and "" as a missing address.
			if (TextUtils.isEmpty(info.getAddressId())) {
				// Visibility and the listener are set in both branches, because a recycled row may
				// carry the previous entry's state.
				holder.address.setVisibility(View.VISIBLE);
				holder.address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 确认收货地址
						Intent intent = new Intent(context, AdressManageActivity.class);
						// The whole entry is passed as an extra, so AdressManageActivity receives
						// this item's data, not just an id.
						intent.putExtra("info", info);
						// Started through the fragment rather than the context, so the result with
						// request code 1 is delivered to that fragment's onActivityResult.
						fragment.startActivityForResult(intent, 1);
					}
				});
			} else {
				holder.address.setVisibility(View.GONE);
			}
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
		TextView issue;
		TextView winner;
		Button address;

		ViewHolder(Context context) {
			// 8dp padding and an 80dp square image. The text column gets width 0 with weight 1, so
			// it takes all remaining width.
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
			issue = new TextView(context);
			texts.addView(issue);
			winner = new TextView(context);
			texts.addView(winner);
			address = new Button(context);
			address.setText("确认收货地址");
			texts.addView(address);
		}
	}

}
