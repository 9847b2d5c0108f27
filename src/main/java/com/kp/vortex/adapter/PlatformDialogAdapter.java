/*
 * Feeds a platform selection dialog with rows that pair an icon resource and a title taken from
 * two parallel lists at the same index. Row count follows titles only, so icons must hold at least
 * as many entries as titles. Views are recycled through a holder kept in the view tag.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;

/**
 * 平台选择对话框的列表适配器
 */

public class PlatformDialogAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> titles;
    protected LayoutInflater inflater;
    private ArrayList<Integer> icons;

    public PlatformDialogAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> icons) {
        super();
        this.context = context;
        this.titles = titles;
        inflater = LayoutInflater.from(this.context);
        this.icons = icons;
    }

    @Override
    public int getCount() {

        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed, since callers get null and 0, so selection handlers have
        // to work from the clicked position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DialogItemViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.dialg_platform_item, null);
            holder = new DialogItemViewHolder();
            // Tagging before the lookups works because the same holder object is filled in
            // immediately after.
            view.setTag(holder);
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.title = (TextView) view.findViewById(R.id.title_tv);
        } else {
            holder = (DialogItemViewHolder) view.getTag();
        }
        holder.icon.setImageResource(icons.get(i));
        holder.title.setText(titles.get(i));
        return view;
    }

    private class DialogItemViewHolder {
        ImageView icon;
        TextView title;
    }
}
