/*
 * Lists bought project shares as rows of name, share count, value, purchase time and fixed buy and
 * success labels, recycling views through a holder kept in the view tag. The row click listener is
 * replaced on every getView call and captures the final position parameter, so clicks read that
 * parameter directly rather than the holder's position field. Tapping a row passes the whole
 * MyProjectInfo record as a Serializable extra to ProjectDetailsInfoActivity.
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
import com.kp.vortex.activity.ProjectDetailsInfoActivity;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeBuyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MyProjectInfo> projects = null;
    private Handler handler;

    public ExchangeBuyAdapter(Context context,
                              ArrayList<MyProjectInfo> projects, Handler handler) {
        this.context = context;
        this.projects = projects;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps the list and triggers a redraw; the caller's list is held by reference.
     */
    public void setProjects(ArrayList<MyProjectInfo> projects) {
        this.projects = projects;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return projects == null ? 0 : projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExchangeBuyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchangebuy_underway_item,
                    null);
            holder = new ExchangeBuyViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.buy_edName);
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.buy_edNumber);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.buy_edValue);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.buy_edTime);
            holder.wayView = (TextView) convertView.findViewById(R.id.buy_edWay);
            holder.resultView = (TextView) convertView
                    .findViewById(R.id.buy_edResult);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_buy_item);
            holder.bindClickListener();
            convertView.setTag(holder);
        } else {
            holder = (ExchangeBuyViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.nameView.setText("" + projects.get(position).getMovName());
        String buyNumber = VortexUtil
                .formatWanShou(projects.get(position).getGitNum());
        holder.numberView.setText(buyNumber);
        holder.valueView.setText(""
                + VortexUtil.toDoubleString(projects.get(position).getEvAmt()));
        // getGitTm must be a numeric millisecond string, since Long.valueOf throws
        // NumberFormatException otherwise; it is shown as yyyy-MM-dd HH:mm:ss.
        String time = DateUtils.formatMillis(Long.valueOf(projects.get(position).getGitTm()),
                "yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(time);
        // Every row is labelled as a buy with a successful result whatever the record holds, and
        // the result colour is set on each bind so recycled rows stay consistent.
        holder.wayView.setText("买入");

        holder.resultView.setText("买入成功");
        holder.resultView.setTextColor(ContextCompat.getColor(context,
                R.color.style_color_default_deep));

        // A new listener is set on each bind and replaces the previous one, so a recycled row
        // always opens the record for its current position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(context, ProjectDetailsInfoActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs the runtime MyProjectInfo object to implement Serializable; if it
                // does not, a ClassCastException is thrown at click time.
                bundle.putSerializable("projectInfo",
                        (Serializable) projects.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    final class ExchangeBuyViewHolder {
        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView numberView;
        private TextView valueView;
        private TextView timeView;
        private TextView wayView;
        private TextView resultView;
        private int position;

        public void bindClickListener() {
        }

        /**
         * Stored on the holder, but the click listener in getView uses the position parameter it
         * captured.
         */
        public void setPosition(int position) {
            this.position = position;
        }

    }
}
