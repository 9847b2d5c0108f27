/*
 * Lists member check-in records as rows with avatar, nickname, membership fee, check-in points,
 * expiry date and a VIP badge. getView recycles rows through a ViewHolder tag and binds inside a
 * try block that swallows exceptions, after first clearing the fee, points, expiry and badge.
 * setData stores a keyword and replaces the list by reference, then redraws; a null list gives
 * zero rows.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartMemberInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 会员签到列表
 */
public class StartMemberAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private ArrayList<StartMemberInfo> items;
    /**
     * Points to the holder of the row being bound; each getView call replaces it before use.
     */
    private ViewHolder holder = null;
    private String keyword;

    public StartMemberAdapter2(Context context, ArrayList<StartMemberInfo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(ArrayList<StartMemberInfo> items, String keyword) {
        this.keyword = keyword;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and has its children looked up; recycled rows reuse the
        // holder stored as their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fens_vip_list_item, null);
            holder = new ViewHolder();
            //头像
            holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            //姓名
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            //会员费
            holder.value = (TextView) convertView.findViewById(R.id.tv_value);
            //签到分
            holder.grade = (TextView) convertView.findViewById(R.id.tv_grade);
            //时间
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            //会员icon
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);

            holder.setupViews();
            //绑定view
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An exception below stops binding without rethrowing. Fee, points, expiry and badge are
        // cleared first, so views not yet set stay blank.
        try {
            holder.value.setText("");
            holder.grade.setText("");
            holder.time.setText("");
            holder.vipIcon.setVisibility(View.GONE);

            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            // The shared ImageLoader2 instance loads the icon URL into the poster view.
            imageLoader.displayImage(context, items.get(position).getIconUrl(), holder.poster);

            holder.name.setText(items.get(position).getNickName() + "");

            // The fee is boxed with Double.valueOf and formatted with grouping and 0 decimal
            // digits after the "会员费: " label.
            holder.value.setText("会员费: " + VortexUtil.formatGroupedDecimal(Double.valueOf(items.get(position).getCostAmt()), 0));

            String pointVal = items.get(position).getPointVal();
            // A null or empty point value shows as "0"; any other value is parsed as a double, and
            // a non-numeric one throws, which ends binding with the points left blank.
            if (TextUtils.isEmpty(pointVal)) {
                pointVal = "0";
            } else {
                pointVal = VortexUtil.formatGroupedDecimal(Double.valueOf(pointVal).doubleValue(), 0);
            }
            holder.grade.setText("签到分: " + pointVal + "分");
            // The bill end time is read as epoch milliseconds and shown as a date followed by
            // "到期".
            String endTime = DateUtils.formatMillis(Long.valueOf(items.get(position).getBillEd()).longValue(), "yyyy-MM-dd");
            holder.time.setText(endTime + "到期");

            // Any positive grade level shows the badge; zero or negative hides it.
            if (items.get(position).getGdLevel() > 0)
            {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.vipIcon.setVisibility(View.GONE);
            }

            // The position is recorded last, so a bind that throws earlier leaves the holder with
            // its previous position.
            holder.setPosition(position);
        } catch (Exception e) {
        }
        return convertView;
    }

    final class ViewHolder {
        ImageView poster;
        TextView name;
        TextView value;

        TextView grade;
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
