/*
 * Binds a list of text rows, each with a checkbox, and reports every checked-state change to a
 * Handler. Tapping a row toggles its checkbox. The checkbox listener then records the position in
 * checkedPositions and sends a message whose what is 1 for checked or 0 for unchecked, with the
 * row position in obj. Whether a row can be checked comes from the parallel selectableStates list.
 * setAllChecked decides which checked state is applied the next time the list rebinds.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckableListAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    /**
     * selectableStates runs parallel to labels and needs the same size. Each entry is "0"
     * (selectable), "1" or "2" (both not selectable).
     */
    private List<String> selectableStates;
    private Handler handler;
    private boolean allChecked = false;
    /**
     * Positions currently checked. The set outlives view recycling, so a row scrolled back into
     * view is re-checked from here rather than from whatever the reused CheckBox last showed.
     */
    private Set<Integer> checkedPositions = new HashSet<>();

    public CheckableListAdapter(Context context, List<String> labels, List<String> selectableStates, Handler handler) {
        this.context = context;
        this.labels = labels;
        this.selectableStates = selectableStates;
        this.handler = handler;
    }

    /**
     * Only stores the flag and, when turning it off, forgets every checked position; rows change
     * when the list rebinds after the notify. Each rebind calls setChecked, so rows whose state
     * actually flips send their own messages. For example, unchecking all while positions 2 and 5
     * were checked sends two what=0 messages once both rows are bound.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (!allChecked) {
            checkedPositions.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return labels != null ? labels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_left_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.left_container_textview0);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 点击整条item 选中checkbox
        final ViewHolder finalHolder = holder;
        // Tapping anywhere on the row flips the checkbox, which then fires the checked-change
        // listener set below. While the container is disabled (states "1" and "2"), the tap does
        // not reach this listener.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.checkBox.isChecked()) {
                    finalHolder.checkBox.setChecked(false);
                } else {
                    finalHolder.checkBox.setChecked(true);
                }
            }
        });

        // 判断Checked状态，做相应的改变。
        switch (selectableStates.get(position)) {
            case "0": // 可选
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setEnabled(true);
                holder.container.setEnabled(true);
                break;
            case "1": // 不可选:不显示checkBox
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setEnabled(false);
                holder.container.setEnabled(false);
                break;
            case "2": // 不可选:不显示checkBox
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setEnabled(false);
                holder.container.setEnabled(false);
                break;
        }

        holder.label.setText(labels.get(position));
        // Set before the setChecked calls below, so any state change made while binding is
        // reported for this row's position, not for the position the recycled view showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Message msg = new Message();
                if (isChecked) {
                    msg.what = 1;
                    msg.obj = position;
                    checkedPositions.add(position);
                } else {
                    msg.what = 0;
                    msg.obj = position;
                    checkedPositions.remove(position);
                }
                handler.sendMessage(msg);
            }
        });

        // Disabled checkboxes are never touched here. With allChecked on, every enabled row is
        // checked as it binds; otherwise its state is restored from checkedPositions.
        if (allChecked) {
            if (holder.checkBox.isEnabled()) {
                holder.checkBox.setChecked(true);
            }
        } else {
            if (holder.checkBox.isEnabled()) {
                holder.checkBox.setChecked(checkedPositions.contains(position));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView label;
        CheckBox checkBox;
        LinearLayout container;
    }
}
