/*
 * Single-choice list of complaint reasons: each row shows a reason text and a check icon that is
 * visible only on the selected row. Tapping a row stores its position in selected and calls
 * notifyDataSetChanged, so every visible row rebinds and the icon moves. getSelectedPosition
 * reports the choice to the caller.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartComplainInfo;

import java.util.ArrayList;

public class StartComplainAdapter extends BaseAdapter {
    
    /**
     * Starts at 0, so the first reason counts as chosen before any tap; with an empty list it
     * points at no row.
     */
    private int selected = 0;
    
    private final Context context;
    
    private Handler handler;
    
    private final LayoutInflater inflater;
    
    private ArrayList<StartComplainInfo> items;
    
    public StartComplainAdapter(Context context, Handler handler, ArrayList<StartComplainInfo> items) {
        this.context = context;
        this.handler = handler;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public int getSelectedPosition() {
        return selected;
    }
    
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    public Object getItem(int position) {
        return items.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.start_complain_item, parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            //内容
            holder.textView = (TextView) convertView.findViewById(R.id.txtContent);
            //图标
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgeIcon);
            // The listener is attached once per created view and reads the holder's position,
            // which setPosition refreshes on every bind, so a recycled row selects the row it
            // currently shows.
            holder.setClickListener();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.textView.setText(items.get(position).getValue());
        // Both branches run on every bind, so a recycled row never keeps the icon from its
        // previous row.
        if(selected == position){
            holder.iconView.setVisibility(View.VISIBLE);
        }else {
            holder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    final class ViewHolder {
        
        private RelativeLayout layout;
        
        TextView textView;

        ImageView iconView;
        
        private int position;
        
        public void setClickListener() {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    notifyDataSetChanged();
                }
            });
        }
        
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
