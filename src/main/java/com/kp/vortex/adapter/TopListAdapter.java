/*
 * Shows a vote ranking of CampTopInfo entries. Each row has a poster, rank, nickname and formatted
 * vote count. Tapping a row opens PerformerDetailActivity, and the vote button calls
 * VortexUtil.openCampVote; both pass the collNo from setData and CampMarketActivity.lastVoteNum
 * read at tap time, and the row tap also passes actNo. Listeners are replaced on every getView
 * call and capture that call's final position, so recycled rows act on the entry they currently
 * show.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.PerformerDetailActivity;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TopListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    // 封装图片及文字描述的类的数组
    private ArrayList<CampTopInfo> camps;

    private Handler handler;

    /**
     * Held as a field but reassigned at the start of every getView, so it refers to the row most
     * recently bound.
     */
    private ViewHolder holder = null;

    private String collNo;

    private String actNo;

    /**
     * 参数初始化，构造方法
     */
    public TopListAdapter(Context context, ArrayList<CampTopInfo> camps, Handler mHandler) {
        this.context = context;
        this.camps = camps;
        this.handler = mHandler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Updates the list and both ids together before redrawing. Until the first call, collNo and
     * actNo are null and go out as null extras.
     */
    public void setData(ArrayList<CampTopInfo> camps, String collNo, String actNo) {
        this.collNo = collNo;
        this.camps = camps;
        this.actNo = actNo;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return camps == null ? 0 : camps.size();
    }

    @Override
    public Object getItem(int position) {
        return camps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获得ViewHolder对象
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.day_list_item, null);
            holder = new ViewHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_no);
            holder.voteButton = (Button) convertView.findViewById(R.id.bt_vote);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            holder.init();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.getInstance().displayImage(context, camps.get(position).getIconUrl(), holder.poster);
        // Concatenating with "" turns the value into a String, so setText shows it as text. A null
        // nickname appears as "null".
        holder.rank.setText("" + camps.get(position).getRanking());
        holder.name.setText("" + camps.get(position).getNickName());
        // The vote count is turned into a string, formatted by VortexUtil.formatYi, and then
        // followed by the character for votes.
        String vote = VortexUtil.formatYi(camps.get(position).getCount4Ranking() + "", true);
        holder.count.setText(vote + "票");
        holder.setPosition(position);

        // The cast to Serializable throws at tap time if CampTopInfo does not implement it.
        holder.layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PerformerDetailActivity.class);
                intent.putExtra("campInfo", (Serializable) camps.get(position));
                // lastVoteNum is a static value read when the row is tapped, not when it is bound.
                intent.putExtra("grade", CampMarketActivity.lastVoteNum);
                intent.putExtra("collNo", collNo);
                intent.putExtra("actNo", actNo);
                context.startActivity(intent);
            }
        });
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.openCampVote(context, camps.get(position), collNo, CampMarketActivity.lastVoteNum);
            }
        });
        return convertView;
    }

    final class ViewHolder {

        ImageView poster;

        RelativeLayout layoutBg;

        TextView rank;

        Button voteButton;

        TextView name;
        TextView count;

        void init() {

        }

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
