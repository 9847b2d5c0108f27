/*
 * Renders each RightModel as one horizontal row of fixed-size, single-line text cells, one cell
 * per content string. A cell's width comes from the matching entry in the model's length list, and
 * its height is always 50dp. Long text is cut with an ellipsis at the end.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.RightModel;
import com.kp.vortex.util.VortexUtil;

import java.util.List;

public class RightAdapter extends BaseAdapter {

    List<RightModel> items;

    private Context context;

    public RightAdapter(Context context, List<RightModel> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ResourceType")
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        TitleHolder holder = null;

        if (convertView == null) {
            holder = new TitleHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_right_item, null);
            holder.titleContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_right_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // A recycled row still holds the previous row's cells, so they are removed before new ones
        // are added. Without this, cells would pile up on each bind.
        holder.titleContainer.removeAllViews();
        for (int i = 0; i < items.get(position).getContent()
                .size(); i++) {
            TextView textView = new TextView(context);
            int length = 100;
            // The length list runs parallel to content and needs at least as many entries. "1"
            // maps to 100dp, "2" to 120dp and "3" to 150dp; anything else keeps the 100dp default.
            // For example, lengths "2" and "3" give cells 120dp and 150dp wide.
            switch (items.get(position).getLength().get(i)) {
                case "1":
                    length = 100;
                    break;
                case "2":
                    length = 120;
                    break;
                case "3":
                    length = 150;
                    break;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    VortexUtil.dpToPx(context
                            , length), VortexUtil.dpToPx(context, 50.0F));
            textView.setLayoutParams(params);
            textView.setPadding(0, 0, 0, 0);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(items.get(position).getContent().get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(
                    R.color.black));
            // The int overload takes scaled pixels, so this is 13sp.
            textView.setTextSize(13);
            holder.titleContainer.addView(textView);
        }

        return convertView;
    }

    /**
     * Holds only the container; the text cells are recreated on every bind rather than cached.
     */
    static class TitleHolder {
        private LinearLayout titleContainer;

    }
}
