/*
 * Binds a list of ExchangeInfo holdings into rows that show the name, the code, the available
 * quantity and a change value colored by its sign. A tap opens TradeDetailsActivity for that row's
 * stock code. setItems replaces the list and redraws, and getView reuses recycled rows through a
 * ViewHolder kept in the view tag. No try wraps the bind, so a non-numeric stockNum throws out of
 * getView.
 */
package com.kp.vortex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.TradeDetailsActivity;
import com.kp.vortex.bean.ExchangeInfo;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExchangeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 动态布局映射
	private Context context;
	private Activity activity;
	private ArrayList<ExchangeInfo> items;
	private Handler handler;
	private Hashtable<String, RightsInfo> rightsMap = new Hashtable<String, RightsInfo>();
	private Dialog dialog = null;

	public ExchangeListAdapter(Activity activity, Context context,
			ArrayList<ExchangeInfo> items, Handler handler) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList<ExchangeInfo> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching lets the item's root layout parameters
			// apply, while the ListView stays in charge of attaching the row.
			convertView = inflater.inflate(R.layout.exchange_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.exchange_list_ll);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.exchange_list_name);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.exchange_list_id);
			holder.availableView = (TextView) convertView
					.findViewById(R.id.exchange_list_avaliable);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.exchange_list_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(position).getStockName() + "");
		holder.codeView.setText(items.get(position).getStockCode() + "");
		// stockNum is parsed as a double and then truncated, so "250.9" reaches formatCount as
		// 250.
		double stockNumDouble = Double.valueOf(items.get(position)
				.getStockNum());
		holder.availableView.setText(VortexUtil.formatCount((int) stockNumDouble
				) + "");

		// The sign decides prefix and color. 0.5 shows "+" and the 4-decimal form in red; -0.5
		// shows the formatted value with its own minus sign in chart_green. Exactly zero prints
		// the raw double, so 0.0 shows as "0.0" in gray4, and -0.0 also lands there and prints
		// "-0.0".
		double increaseAmt = items.get(position).getIncreaseAmt();

		if (increaseAmt > 0) {
			holder.percentView.setText("+"
					+ VortexUtil.formatGroupedDecimal(increaseAmt, 4));
			holder.percentView
					.setTextColor(ContextCompat.getColor(context,
							R.color.red));
		} else if (increaseAmt < 0) {
			holder.percentView.setText(VortexUtil.formatGroupedDecimal(
					increaseAmt, 4));
			holder.percentView.setTextColor(ContextCompat.getColor(context,
					R.color.chart_green));
		} else {
			holder.percentView.setText("" + increaseAmt);
			holder.percentView
					.setTextColor(ContextCompat.getColor(context,
							R.color.gray4));
		}

		// Each bind sets a fresh listener, replacing the recycled row's old one; the stock code is
		// read from items at tap time, not at bind time.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TradeDetailsActivity.class);
				intent.putExtra("stockCode",
						items.get(position).getStockCode());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views, reused while the row is recycled.
	 */
	final class ViewHolder {
		private TextView nameView;
		private TextView codeView;
		private TextView availableView;
		private TextView percentView;
		private RelativeLayout itemLayout;
	}

}
