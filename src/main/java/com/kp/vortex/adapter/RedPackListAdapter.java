/*
 * Lists red-packet records as rows with avatar, nickname, creation time, a VIP badge and the
 * amount in yuan shown on a button. getView recycles rows through a ViewHolder tag, clears the
 * time, badge and amount, then binds the item inside a try block that swallows any exception.
 * setData replaces both the list and a keyword and redraws; getCount treats a null list as empty.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.RedPackListInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 红包列表
 */
public class RedPackListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private ArrayList<RedPackListInfo> items;
    /**
     * Refers to the holder of the row bound most recently; every getView call overwrites it before
     * use.
     */
    private ViewHolder holder = null;
    private String keyword;

    public RedPackListAdapter(Context context, ArrayList<RedPackListInfo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the list by reference together with the keyword, then triggers a redraw.
     */
    public void setData(ArrayList<RedPackListInfo> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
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
        if (convertView == null) {
            // Inflates the row and caches its child views in a new holder stored as the row's tag;
            // recycled rows take the holder from the tag instead.
            convertView = inflater.inflate(R.layout.fens_pay_list_item, null);
            holder = new ViewHolder();
            //头像
            holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            //编号
            holder.number = (TextView) convertView.findViewById(R.id.tv_no);
            //金额
            holder.amountButton = (Button) convertView.findViewById(R.id.bt_vote);
            //姓名
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            //创建时间
            holder.time = (TextView) convertView.findViewById(R.id.tv_count);

            holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);

            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);

            holder.setupViews();
            //绑定view
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These resets run before the try block, so a failure in the steps below leaves the time,
        // badge and amount blank rather than keeping values from the row's earlier item.
        holder.time.setText("");
        holder.vipIcon.setVisibility(View.GONE);
        holder.amountButton.setText("");
        // Any exception below ends binding at that step without rethrowing. Fields set before it
        // show this item; later ones stay cleared.
        try {

            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            // The shared ImageLoader2 instance loads the avatar URL into the poster view.
            imageLoader.displayImage(context, items.get(position).getUserIconUrl(), holder.poster);

            // Appending "" makes a null nickname show as the text "null".
            holder.name.setText(items.get(position).getNickName() + "");
            // The creation time is read as epoch milliseconds and shown to the minute.
            String creattime = DateUtils.formatMillis(Long.valueOf(items.get(position).getCreateTm()).longValue(), "yyyy-MM-dd HH:mm");
            holder.time.setText(creattime + "");
            holder.setPosition(position);
            // The badge shows only for a grade that is neither empty nor "0"; null, "" and "0"
            // hide it, while "1" shows it.
            if(!TextUtils.isEmpty(items.get(position).getIsGrade()) && !items.get(position).getIsGrade().equals("0"))
            {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // The amount is boxed, formatted with grouping and 2 digits, and suffixed with "元"; an
            // exception here leaves the button blank from the reset above.
            holder.amountButton.setText(VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position).getAmt()), 2) + "元");
        } catch (Exception e) {
        }
        return convertView;
    }

    final class ViewHolder {
        ImageView poster;
        TextView number;
        Button amountButton;
        TextView name;
        TextView time;
        RelativeLayout layoutBg;
        ImageView vipIcon;
        private int position;

        public void setupViews() {
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

}
