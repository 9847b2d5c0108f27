/*
 * Lists stock rights with name, code, price and the change against the previous close, optionally
 * with a rank column. getView reuses rows through RightsViewHolder, then colours the price and
 * rate through helpers that all depend on curPrice minus preClose: red above zero, green below
 * zero and gray at zero. Tapping a row opens RightsDetailNewActivity with the whole RightsInfo
 * item passed as a Serializable extra, found by the position the holder received at its last bind.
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
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function:权证
 */
public class RightsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RightsInfo> rights;
	private LayoutInflater inflater;
	private Handler handler;
	private boolean showRank = false;

	public RightsAdapter(Context context, ArrayList<RightsInfo> rights,
			Handler handler) {
		this.context = context;
		this.rights = rights;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}


	/**
	 * The percent change is the difference divided by the previous close, times 100. For example,
	 * a current price of 10.5 and a previous close of 10 give 5.0, shown with "+" in front; a zero
	 * or negative change gets no prefix. A previous close of 0 makes the double division yield
	 * Infinity or NaN instead of throwing.
	 */
	private void setRateText(double curPrice,double preClosePrice, TextView rate) {
		double changePct = 0;
		double priceChg = curPrice - preClosePrice;
		changePct = (priceChg) / preClosePrice * 100;
		if(priceChg>0)
		{
			rate.setText("+"+VortexUtil.formatGroupedDecimal(changePct, 2) + "%");
		}else{
			rate.setText(VortexUtil.formatGroupedDecimal(changePct, 2) + "%");
		}
	}
	/**
	 * Colours the price text by the sign of the change.
	 */
	private void setPriceColor(TextView Price, double priceChg) {
		if (priceChg > 0) {
			Price.setTextColor(context.getResources().getColor(R.color.chart_red));
		} else if (priceChg < 0) {
			Price.setTextColor(context.getResources().getColor(R.color.chart_green));
		} else {
			Price.setTextColor(context.getResources().getColor(R.color.gray));
		}
	}
	/**
	 * The rate text is white in every case; only the background drawable follows the sign.
	 */
	private void setRateBackground(TextView rate, double priceChg) {
		if (priceChg > 0) {
			rate.setTextColor(context.getResources().getColor(R.color.white));
			rate.setBackgroundResource(R.drawable.right_state_red);
		} else if (priceChg < 0) {
			rate.setTextColor(context.getResources().getColor(R.color.white));
			rate.setBackgroundResource(R.drawable.right_state_green);
		} else {
			rate.setTextColor(context.getResources().getColor(R.color.white));
			rate.setBackgroundResource(R.drawable.right_state_gray);
		}
	}

	public void setData(ArrayList<RightsInfo> rights) {
		this.rights = rights;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already shown keep their old rank state until
	 * they are redrawn.
	 */
	public void setShowRank(boolean showRank) {
		this.showRank = showRank;
	}

	@Override
	public int getCount() {
		return rights == null ? 0 : rights.size();
	}

	@Override
	public Object getItem(int arg0) {
		return rights.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RightsViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.increase_top_rate_item, parent, false);
			viewHolder = new RightsViewHolder();

			viewHolder.name = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.code = (TextView) convertView.findViewById(R.id.txtCode);
			viewHolder.price = (TextView) convertView.findViewById(R.id.txtPrice);
			viewHolder.rate = (TextView) convertView.findViewById(R.id.txtRate);
			viewHolder.background = (LinearLayout) convertView
					.findViewById(R.id.layoutBg);
			viewHolder.runner = (TextView) convertView.findViewById(R.id.tv_runner);
			viewHolder.setClickListener();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RightsViewHolder) convertView.getTag();
		}
		viewHolder.setPosition(position);
		if (showRank) {
			viewHolder.runner.setVisibility(View.VISIBLE);
			// The first three ranks show a badge image, and their text is cleared because a
			// recycled row may still hold a number. From position 3 on, the text is the 1-based
			// rank on a transparent background; for example, position 3 shows "4".
			if(position==0){
				viewHolder.runner.setText(""); 
				viewHolder.runner.setBackgroundResource(R.mipmap.runner1); 
			}else if(position==1){
				viewHolder.runner.setText(""); 
				viewHolder.runner.setBackgroundResource(R.mipmap.runner2); 
			}else if(position==2){
				viewHolder.runner.setText(""); 
				viewHolder.runner.setBackgroundResource(R.mipmap.runner3); 
			}else{
				viewHolder.runner.setText((position+1)+""); 
				viewHolder.runner.setBackgroundResource(R.color.transpColor); 
			}
		} else {
			viewHolder.runner.setVisibility(View.GONE);
		}
		viewHolder.name.setText(rights.get(position).getStockName());
		viewHolder.code.setText(rights.get(position).getStockCode());
		// The raw price value is joined directly to the unit string.
		viewHolder.price.setText(rights.get(position).getCurPrice() + context.getResources().getString(R.string.unit_bit));
		setRateText(rights.get(position).getCurPrice(),rights.get(position).getPreClose(), viewHolder.rate);
		setPriceColor(viewHolder.price,rights.get(position).getCurPrice() - rights.get(position).getPreClose());
		setRateBackground(viewHolder.rate,rights.get(position).getCurPrice() - rights.get(position).getPreClose());
        return convertView;
	}

	final class RightsViewHolder {
		private TextView name;
		private TextView code;
		private TextView price;
		private TextView rate;
		private TextView runner;
		private LinearLayout background;
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setClickListener() {
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, RightsDetailNewActivity.class);
					// The cast requires RightsInfo to be serializable; otherwise it throws
					// ClassCastException.
					intent.putExtra("stockInfo", (Serializable) rights.get(position));
					context.startActivity(intent);

				}
			});
		}
	}
}
