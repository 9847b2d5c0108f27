/*
 * Shows the user's rights income entries as rows with pay time, operation code plus amount, and a
 * description. Tapping a row opens UserIncomeDetailActivity with the entry as the Serializable
 * extra "info". Rows are recycled through a ViewHolder tag whose listener is attached once at
 * inflation and reads the position stored on the latest bind. setData replaces the list by
 * reference and redraws; a null list gives zero rows.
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
import com.kp.vortex.activity.UserIncomeDetailActivity;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的权益流水
 */
public class MyAssetsIncomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private ArrayList<IncomeStatement> items;

    public MyAssetsIncomeAdapter(Context context, ArrayList<IncomeStatement> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the given list itself, not a copy; null empties the view.
     */
    public void setData(ArrayList<IncomeStatement> items) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myasserts_incomestatement_item, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.llIncomeStatement);
            holder.time = (TextView) convertView.findViewById(R.id.txtCrtTme);
            holder.amount = (TextView) convertView.findViewById(R.id.txtMonAmt);
            holder.detail = (TextView) convertView.findViewById(R.id.txtOrdDet);
            // Set only at inflation; the listener stays correct for recycled rows because
            // setPosition below is called on every bind.
            holder.setupClick();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before the row can be tapped, or a recycled row would open the entry it showed
        // before.
        holder.setPosition(position);
        //时间
        holder.time.setText(items.get(position).getPayTmString());
        //金额与操作
        holder.amount.setText(items.get(position).getOpCode()+VortexUtil.formatDecimal(Double.valueOf(items.get(position).getAmtDouble()), 4));
        //详情
        holder.detail.setText(items.get(position).getAmtInfo());

        return convertView;
    }

    /**
     * Holds the row's child views and the position its listener reads; the inner class lets the
     * listener use the adapter's context and current items.
     */
    final class ViewHolder {
        TextView time;
        TextView amount;
        TextView detail;
        LinearLayout layout;

        private int position;

        public void setupClick() {
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserIncomeDetailActivity.class);
                    // The cast requires IncomeStatement to be Serializable, or the tap throws
                    // ClassCastException.
                    intent.putExtra("info", (Serializable) items.get(position));

                    context.startActivity(intent);
                }
            });

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
