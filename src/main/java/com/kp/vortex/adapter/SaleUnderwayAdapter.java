/*
 * Binds a list of ExchangeDetailsInfo orders into rows of the sale-side list. A tap opens
 * ExchangeDetailsInfoActivity with that order and "TYPE" set to "Sale". setItems swaps the list by
 * reference and redraws. getView recycles rows through a ViewHolder kept in the view tag, blanking
 * each one before filling in the name, quantity, time, and a price and label picked by status. All
 * of that runs inside a try that absorbs parse failures.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.ExchangeDetailsInfoActivity;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleUnderwayAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 动态布局映射
    private Context context;
    /**
     * Held by reference; getCount maps null to zero rows, but getItem and getView index it
     * directly.
     */
    private ArrayList<ExchangeDetailsInfo> items;
    private Handler handler;

    public SaleUnderwayAdapter(Context context, ArrayList<ExchangeDetailsInfo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Installs the new list and calls notifyDataSetChanged so the visible rows rebind; null yields
     * an empty list.
     */
    public void setItems(ArrayList<ExchangeDetailsInfo> items) {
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
        // The id is the position, so ids follow list order rather than the order itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups happen once per inflated row; recycled rows recover them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchangesale_underway_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.sa_edName);
            holder.numberView = (TextView) convertView.findViewById(R.id.sa_edNumber);
            holder.valueView = (TextView) convertView.findViewById(R.id.sa_edValue);
            holder.timeView = (TextView) convertView.findViewById(R.id.sa_edTime);
            holder.wayView = (TextView) convertView.findViewById(R.id.sa_edWay);
            holder.resultView = (TextView) convertView.findViewById(R.id.sa_edResult);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_sale_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Blanking first keeps the previous order's text and listener from surviving on a recycled
        // row when the try stops early or no status branch matches.
        holder.clear();
        try {
            holder.setPosition(position);
            holder.nameView.setText(items.get(position).getStockName() + "");
            // Parsed as a double and truncated by the int cast, so "20.9" reaches formatCount as
            // 20; a bad string throws into the catch.
            double orderNum = Double.valueOf(items.get(position).getOrderNum());
            holder.numberView.setText(VortexUtil.formatCount((int) orderNum) + "");

            // Prefers tradeTm, then createTm; null and the text "null" both count as absent, and
            // the chosen value goes through Long.valueOf before formatting.
            if (items.get(position).getTradeTm() != null
                    && !items.get(position).getTradeTm().equals("null")) {
                String time = DateUtils.formatMillis(
                        Long.valueOf(items.get(position).getTradeTm()), "");
                holder.timeView.setText(time);
            } else if (items.get(position).getCreateTm() != null
                    && !items.get(position).getCreateTm().equals("null")) {
                String time = DateUtils.formatMillis(Long.valueOf(items.get(position).getCreateTm()),
                        "");
                holder.timeView.setText(time);
            } else {
                holder.timeView.setText("");
            }

            holder.wayView.setText("");

            // tradeStatus "11" or "10" shows tradePrice; otherwise cancelStatus "11", "10" or "00"
            // shows orderPrice, each to 4 decimals. If nothing matches, the value and label keep
            // the blanks from clear(); a null status throws into the catch.
            if (items.get(position).getTradeStatus().equals("11")) {
                holder.resultView.setText("");
                holder.valueView.setText(""
                        + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position)
                        .getTradePrice()), 4));
                holder.resultView
                        .setTextColor(ContextCompat.getColor(context, R.color.style_color_default_deep));
            } else if (items.get(position).getTradeStatus().equals("10")) {
                // The only tradeStatus branch whose label is not blank; it shows a partial-sale
                // message.
                holder.resultView.setText("部分卖出成功");
                holder.valueView.setText(""
                        + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position)
                        .getTradePrice()), 4));
                holder.resultView
                        .setTextColor(ContextCompat.getColor(context, R.color.style_color_default_deep));
            } else if (items.get(position).getCancelStatus().equals("11")) {
                holder.resultView.setText("");
                holder.valueView.setText(""
                        + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position)
                        .getOrderPrice()), 4));
                holder.resultView
                        .setTextColor(ContextCompat.getColor(context, R.color.style_color_default_deep));
            } else if (items.get(position).getCancelStatus().equals("10")) {
                holder.resultView.setText("部分撤单成功");
                holder.valueView.setText(""
                        + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position)
                        .getOrderPrice()), 4));
                holder.resultView
                        .setTextColor(ContextCompat.getColor(context, R.color.style_color_default_deep));
            } else if (items.get(position).getCancelStatus().equals("00")) {
                holder.resultView.setText("");
                holder.valueView.setText(""
                        + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position)
                        .getOrderPrice()), 4));
                holder.resultView
                        .setTextColor(ContextCompat.getColor(context, R.color.style_color_default_deep));
            }

            // Attached only after parsing succeeds, so a failed bind leaves the row with the null
            // listener from clear(). The item is looked up at tap time from the current list.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ExchangeDetailsInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exchangeDetailsInfo", (Serializable) items.get(position));
                    // "Sale" tells the shared detail activity which list the tap came from; the
                    // buy and funding adapters pass "Buy" and "Wait".
                    intent.putExtra("TYPE", "Sale");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Caches the row's child views for reuse while scrolling.
     */
    final class ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView valueView;
        TextView timeView;
        TextView wayView;
        TextView resultView;
        LinearLayout itemLayout;
        private int position;

        /**
         * Blanks every text and detaches the click listener; getView calls it before every bind.
         */
        public void clear() {
            nameView.setText("");
            numberView.setText("");
            valueView.setText("");
            timeView.setText("");
            wayView.setText("");
            resultView.setText("");
            itemLayout.setOnClickListener(null);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
