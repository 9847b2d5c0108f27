/*
 * Shows transaction records in a ListView, each with a formatted creation time, a signed amount
 * and an info text. Tapping a row opens VirtualCurrencyDetailActivity with that record. getView
 * reuses rows through a holder kept in the view tag. The click listener is attached once, when the
 * row is created, and reads the holder's position at click time, so every bind has to refresh that
 * position.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.VirtualCurrencyDetailActivity;
import com.kp.vortex.bean.VirtualDetailsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and swapped by setDetails; when null, getCount reports zero rows.
	 */
	private ArrayList<VirtualDetailsInfo> details;
	private LayoutInflater inflater;
	private Handler handler;

	public DetailsAdapter(Context context, ArrayList<VirtualDetailsInfo> details, Handler handler) {
		this.context = context;
		this.details = details;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	public void setDetails(ArrayList<VirtualDetailsInfo> details) {
		this.details = details;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, while getItemId simply echoes the position.
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailsViewHolder holder = null;

		// A new row inflates the layout, looks up its views once and stores the holder in the tag;
		// a recycled row takes the holder back from the tag, so findViewById is not repeated while
		// scrolling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.virtual_details_list_item, null);

			holder = new DetailsViewHolder();
			holder.incomeLayout = (LinearLayout) convertView.findViewById(R.id.llIncomeStatement);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.txtCrtTme);
			holder.amountText = (TextView) convertView.findViewById(R.id.txtMonAmt);
			holder.infoText = (TextView) convertView.findViewById(R.id.txtOrdDet);

			// Attached only to newly created rows. The listener reads the holder's position when
			// clicked, which is why setPosition follows on every bind.
			holder.bindClickListener();
			convertView.setTag(holder);

		} else {
			holder = (DetailsViewHolder) convertView.getTag();
		}
		holder.setPosition(position);

		// A non-numeric createTm or value, or a null type, throws here and is swallowed. The
		// fields not yet set stay blank.
		holder.createTimeText.setText("");
		holder.amountText.setText("");
		holder.infoText.setText("");
		try {
			// createTm is parsed as epoch milliseconds and then formatted with the pattern
			// "yyyy-MM-dd HH:mm".
			holder.createTimeText.setText(
					com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(details.get(position).getCreateTm()).longValue(),
							"yyyy-MM-dd HH:mm"));

			// The sign depends only on type: RECHARGE gets "+", while WITHD_BI and every other
			// type get "-". For example, type RECHARGE with value "50" shows "+" followed by
			// formatDecimal(50.0, 0).
			if (details.get(position).getType().equals("RECHARGE")) {

				holder.infoText.setText("" + details.get(position).getInfo());
				holder.amountText.setText(
						"+" + com.kp.vortex.util.VortexUtil.formatDecimal(Double.valueOf(details.get(position).getValue()), 0));

			} else if (details.get(position).getType().equals("WITHD_BI")) {

				holder.infoText.setText("" + details.get(position).getInfo());
				holder.amountText
						.setText("-" + com.kp.vortex.util.VortexUtil.formatDecimal(Double.valueOf(details.get(position).getValue()), 0));

			} else {

				holder.infoText.setText("" + details.get(position).getInfo());
				holder.amountText
						.setText("-" + com.kp.vortex.util.VortexUtil.formatDecimal(Double.valueOf(details.get(position).getValue()), 0));
			}

		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Holds the row's views plus the index of the record the row currently shows.
	 */
	final class DetailsViewHolder {
		LinearLayout incomeLayout;// 收益状况布局
		TextView createTimeText;// 订单创建时间
		TextView amountText;// 收益
		TextView infoText;// 订单详情

		private int position;

		// 设置点击事件
		public void bindClickListener() {
			incomeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到详情页面
					Intent intent = new Intent();
					intent.setClass(context, VirtualCurrencyDetailActivity.class);
					// The record is cast to Serializable and passed under the extra key "info".
					intent.putExtra("info", (Serializable) details.get(position));
					context.startActivity(intent);
				}
			});
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

}
