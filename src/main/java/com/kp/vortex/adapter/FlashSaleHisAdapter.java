/*
 * Binds flash-sale history entries to rows that show how many exchange packages were set, the end
 * date, and a button that opens FlashSaleFensActivity with the entry's pkgId. setData replaces the
 * list by reference and redraws, and getCount treats a null list as empty. getView reuses rows
 * through a ViewHolder kept as the view tag, so every call must set each shown field again from
 * the item at that position.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.FlashSaleFensActivity;
import com.kp.vortex.bean.FlashSaleHisInfo;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

/**
 * 秒杀消息
 */
public class FlashSaleHisAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private ArrayList<FlashSaleHisInfo> items;

    public FlashSaleHisAdapter(Context context, ArrayList<FlashSaleHisInfo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the rows reflect that list as it
     * stands at the next redraw; null makes the adapter empty.
     */
    public void setData(ArrayList<FlashSaleHisInfo> items) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // With no row to recycle, the layout is inflated and each child is looked up once; the
        // lookups are stored in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flash_his_item, null);

            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_message);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.tv_tradeTime);
            holder.gotoButton = (TextView) convertView.findViewById(R.id.tv_goto);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception below stops binding. The catch clears the time text and the click target,
        // so a reused row keeps neither from its previous item.
        try {
            // The count is concatenated into the label, so a null count would read "null".
            holder.content.setText("已设置" + items.get(position).getExchCount() + "" + "项权益兑换包");

            // The end time is read as epoch milliseconds and formatted to the minute; an exception
            // from this conversion jumps to the catch below.
            String endTime = DateUtils.formatMillis(Long.valueOf(items.get(position).getEndTm()).longValue(), "yyyy-MM-dd HH:mm");
            String nowTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
            // Both sides are formatted to the minute before comparing, so seconds play no part;
            // any result below one, including zero or negative, takes the ended branch.
            long minutesBetween = DateUtils.minutesBetween(nowTime, endTime);

            //已过结束时间
            if(minutesBetween < 1)
            {
                String time = DateUtils.formatMillis(Long.valueOf(items.get(position).getEndTm()).longValue(), "yyyy-MM-dd");
                holder.endTimeText.setText(time + " 已结束");
            }
            else
            {
                // Running entries show only the end date, with no "已结束" suffix.
                String endDate = DateUtils.formatMillis(Long.valueOf(items.get(position).getEndTm()).longValue(), "yyyy-MM-dd") + "";
                holder.endTimeText.setText(endDate);
            }

            // The listener is set on every bind so it uses this call's position; it reads items
            // when clicked, not when bound, so it picks up a list swapped in by setData.
            holder.gotoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, FlashSaleFensActivity.class);
                    intent.putExtra("pkgId" , items.get(position).getPkgId());
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            holder.endTimeText.setText("");
            holder.gotoButton.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, attached to the row as its tag.
     */
    final class ViewHolder {
        RelativeLayout container;
        TextView content;
        TextView endTimeText;
        TextView gotoButton;
    }

}
