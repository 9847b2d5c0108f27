/*
 * Renders followed projects as rows whose labels and figures depend on the project's collection
 * state. A state equal to "SHOWING" shows box-office total, next payout date and purchase count;
 * any other state shows target, completion rate and supporter count. Rows are recycled through a
 * ProjectViewHolder stored in the view tag, and setProjects swaps the whole list and asks the list
 * view to redraw. The holder's position, refreshed on each bind, is what a row click reads to open
 * ProjectDetailsActivity with that project's collNo extra.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.AttentionProjectInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class AttentionProjectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AttentionProjectInfo> projects = null;
    private Handler handler;

    public AttentionProjectAdapter(Context context,
                                   ArrayList<AttentionProjectInfo> attentionProjectInfos, Handler handler) {
        this.context = context;
        this.projects = attentionProjectInfos;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to the same list
     * appear on the next redraw.
     */
    public void setProjects(ArrayList<AttentionProjectInfo> attentionProjectInfos) {
        this.projects = attentionProjectInfos;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params declared on the item's root in XML
            // are not applied against the list view.
            convertView = inflater.inflate(R.layout.project_me_item, null);
            holder = new ProjectViewHolder();

            holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.txtAmount);
            holder.percentView = (TextView) convertView
                    .findViewById(R.id.txtPercent);
            holder.countView = (TextView) convertView.findViewById(R.id.txtCount);
            holder.content1View = (TextView) convertView
                    .findViewById(R.id.tv_content1);
            holder.content2View = (TextView) convertView
                    .findViewById(R.id.tv_content2);
            holder.content3View = (TextView) convertView
                    .findViewById(R.id.tv_content3);
            holder.layoutBg = (LinearLayout) convertView
                    .findViewById(R.id.layoutBg);
            holder.bindClickListener();

            convertView.setTag(holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because the click listener is created once per inflated view and
        // reads this field when tapped.
        holder.setPosition(position);
        ImageLoader2.getInstance().loadImage(context, projects.get(position).getListPicUrl(),
                holder.poster);
        holder.nameView.setText("" + projects.get(position).getMovName());
        // The follow time from getFocTm is shown only when getCollSt is non-empty, otherwise "--".
        // It must be a decimal string of milliseconds, since Long.valueOf throws
        // NumberFormatException on anything else, and it is formatted as yyyy-MM-dd HH:mm.
        if (!TextUtil.isEmpty(projects.get(position).getCollSt())) {
            String time = DateUtils.formatMillis(Long.valueOf(projects.get(position).getFocTm()), "yyyy-MM-dd HH:mm");
            holder.timeView.setText("" + time);
        } else {
            holder.timeView.setText("--");
        }

        // Only an exact, case-sensitive "SHOWING" selects the released labels; a null, empty or
        // any other state falls through to the in-production branch.
        if (!TextUtil.isEmpty(projects.get(position).getCollState()) && projects.get(position).getCollState().equals("SHOWING")) {
            holder.statusView.setText("已上映");
            holder.content1View.setText("当前累计票房");
            holder.content2View.setText("下次回报时间");
            holder.content3View.setText("购买数");

            if (!TextUtil.isEmpty("" + projects.get(position).getBoxOfficeTotal())) {
                // The box-office total goes through formatYi with true, and the unit_bit string
                // resource is appended after it.
                String amount = VortexUtil.formatYi(
                        "" + projects.get(position).getBoxOfficeTotal(), true);
                holder.amountView.setText(amount
                        + context.getResources().getString(R.string.unit_bit));
            } else {
                holder.amountView.setText("--");
            }

            // The null check comes first because "" + null is the text "null", which would pass
            // the emptiness test and reach Long.valueOf; with no date the label reads 待定.
            if (projects.get(position).getNextDividendDate() != null
                    && !TextUtil.isEmpty("" + projects.get(position).getNextDividendDate())) {
                String time = DateUtils.formatMillis(Long.valueOf(projects.get(position).getNextDividendDate()), "yyyy-MM-dd");
                holder.percentView.setText("" + time);
            } else {
                holder.percentView.setText("待定");
            }

            // Supporter count is formatted through formatWanShou in both branches, so this value
            // reads the same whichever state the project is in.
            if (!TextUtil.isEmpty("" + projects.get(position).getSupportNum())) {
                String supportCount = VortexUtil
                        .formatWanShou("" + projects.get(position).getSupportNum());
                holder.countView.setText(""
                        + supportCount);
            } else {
                holder.countView.setText("--");
            }
        } else {
            // Each branch sets all three labels and all three values, so a recycled row never
            // keeps text from a project in the other state.
            holder.statusView.setText("制作中");
            holder.content1View.setText("目标");
            holder.content2View.setText("达成率");
            holder.content3View.setText("支持数");

            // Target size is formatted through formatWanShou, while the completion rate below is
            // shown as the raw getComplete value.
            if (!TextUtil.isEmpty("" + projects.get(position).getBenfitSize())) {
                String amount = VortexUtil
                        .formatWanShou("" + projects.get(position).getBenfitSize());
                holder.amountView.setText(""
                        + amount);
            } else {
                holder.amountView.setText("--");
            }

            if (!TextUtil.isEmpty("" + projects.get(position).getComplete())) {
                holder.percentView.setText("" + projects.get(position).getComplete());
            } else {
                holder.percentView.setText("--");
            }

            if (!TextUtil.isEmpty("" + projects.get(position).getSupportNum())) {
                String supportCount = VortexUtil
                        .formatWanShou("" + projects.get(position).getSupportNum());
                holder.countView.setText(""
                        + supportCount);
            } else {
                holder.countView.setText("--");
            }
        }
        return convertView;
    }

    final class ProjectViewHolder {
        private LinearLayout layoutBg;
        private ImageView poster;
        private TextView nameView;
        private TextView statusView;
        private TextView amountView;
        private TextView percentView;
        private TextView countView;
        private TextView content1View;
        private TextView content2View;
        private TextView content3View;
        private TextView timeView;

        public void bindClickListener() {
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProjectDetailsActivity.class);
                    intent.putExtra("collNo", projects.get(position).getCollNo());
                    context.startActivity(intent);
                }
            });
        }

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

    }
}
