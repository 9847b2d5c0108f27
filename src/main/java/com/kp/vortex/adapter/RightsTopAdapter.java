/*
 * Lists rights entries as rows with name, code, current price with a unit, and the percentage
 * change against the previous close. The price text colour and the rate background follow the sign
 * of current price minus previous close: chart_red above zero, chart_green below, gray otherwise.
 * Rows are recycled through a ViewHolder tag, and tapping a row opens RightsDetailNewActivity with
 * the entry as the Serializable extra "stockInfo". setData replaces the list by reference and
 * redraws.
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

public class RightsTopAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private ArrayList<RightsInfo> items;

    public RightsTopAdapter(Context context, ArrayList<RightsInfo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Example: current 10.5 and previous close 10 give priceChange 0.5 and changePercent 5.0,
     * shown as "+" and the formatted 5.0 with "%". A previous close of 0 makes the ratio Infinity
     * or NaN before formatting.
     */
    private void setRateText(double curPrice, double preClose, TextView rate) {
        double priceChange = curPrice - preClose;
        // The float literal 100.0f widens to exactly 100.0 as a double.
        double factor = 100.0f;
        double changePercent = (priceChange / preClose) * factor;
        // Only a strictly positive change gets the "+" prefix; zero and negative changes go out
        // with no added prefix.
        if(priceChange > 0.00f) {
            rate.setText("+" + VortexUtil.formatGroupedDecimal(changePercent, 2) + "%");
        } else {
            rate.setText(VortexUtil.formatGroupedDecimal(changePercent,2) + "%");
        }
    }

    /**
     * Three-way choice on the change; a NaN change fails both comparisons and falls through to
     * gray.
     */
    private void setTextColorByChange(TextView view, double priceChange) {
        if(priceChange > 0.00f) {
            view.setTextColor(this.context.getResources().getColor(R.color.chart_red));
        } else if(priceChange < 0.0f){
            view.setTextColor(this.context.getResources().getColor(R.color.chart_green));
        } else {
            view.setTextColor(this.context.getResources().getColor(R.color.gray));
        }
    }

    /**
     * Same three-way rule as the text colour, applied to the rate view's background so the two
     * always match for one row.
     */
    private void setBackgroundByChange(TextView view, double priceChange) {
        if(priceChange > 0.00f) {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.chart_red));
        } else if(priceChange < 0.0f){
            view.setBackgroundColor(this.context.getResources().getColor(R.color.chart_green));
        } else {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.gray));
        }
    }

    public void setData(ArrayList<RightsInfo> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row root take layout params from
            // the list, which attaches the row itself.
            convertView = this.inflater.inflate(R.layout.increase_top_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtName);
            holder.code = (TextView) convertView.findViewById(R.id.txtCode);
            holder.price = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.rate = (TextView) convertView.findViewById(R.id.txtRate);
            holder.layoutBg = (LinearLayout) convertView.findViewById(R.id.layoutBg);
            // The listener is attached once per inflated row and reads the position set by
            // setPosition on each bind.
            holder.setupClick();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind so a recycled row opens the entry it currently shows.
        holder.setPosition(position);
        holder.name.setText(items.get(position).getStockName());
        holder.code.setText(items.get(position).getStockCode());
        // The current price is formatted with grouping and 4 digits, then the unit_bit string
        // resource is appended.
        holder.price.setText(VortexUtil.formatGroupedDecimal(items.get(position).getCurPrice(), 4) + context.getResources().getString(R.string.unit_bit));
        setRateText(items.get(position).getCurPrice(), items.get(position).getPreClose(), holder.rate);

        // The difference is computed the same way for both helpers, so the price colour and rate
        // background always agree in sign.
        setTextColorByChange(holder.price, items.get(position).getCurPrice() - items.get(position).getPreClose());
        setBackgroundByChange(holder.rate, items.get(position).getCurPrice() - items.get(position).getPreClose());
        return convertView;
    }

    final class ViewHolder {

        private LinearLayout layoutBg;
        private int position;
        private TextView rate;
        private TextView code;
        private TextView name;
        private TextView price;

        public void setupClick() {
            layoutBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, RightsDetailNewActivity.class);
                    // The cast requires RightsInfo to implement Serializable; otherwise the tap
                    // throws ClassCastException.
                    intent.putExtra("stockInfo", (Serializable) items.get(position));
                    context.startActivity(intent);
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
