/*
 * Renders the contestant ranking rows from CampTopInfo items: avatar, name and stage name, vote
 * count, like count, voter count and like state. A tap on the like area goes to toggleLike, which
 * flips isLiked and the like count in the item, redraws, and then posts an add or cancel praise
 * request. A failed request is only passed to VortexUtil.handleResultError, and the local change
 * stays. The vote button opens the vote screen through VortexUtil, and a row tap opens
 * PerformerDetailActivity. Both read collNo, grade and actNo, which only setData fills in.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.PerformerDetailActivity;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/***
 * 参赛者排行的数据适配
 ***/
public class CampTopAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<CampTopInfo> items;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Shared across getView calls, but each call reassigns it before use, so it only ever holds
     * the holder of the row being bound.
     */
    CampTopViewHolder viewHolder = null;

    private String collNo;
    private String actNo;

    private String grade;

    public CampTopAdapter2(Context c, ArrayList<CampTopInfo> items, Handler han) {
        this.context = c;
        this.items = items;
        this.handler = han;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Posts the like under the request tag "praise", and success does nothing. Hashtable rejects
     * null values, so a null voteSignId throws in put before anything is sent.
     */
    private void addPraise(String voteSignId) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
            }

            @Override
            public void onFailure(int resCode, String resMsg) {
                VortexUtil.handleResultError(resCode, resMsg, context.getApplicationContext());
            }
        };

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("rec_voteSignId", voteSignId);
        params.put("rec_source", "APP");
        VolleyRequestManager.getInstance(context).sendPost(resultCallback, new ResultData(),
                "praise", "http://www.vortexapp.example/kp-web/service/vote/app/addActVoteSigPraise", params);
    }

    /**
     * Same shape as addPraise, under the tag "cancelpraise", and without the rec_source parameter.
     */
    private void cancelPraise(String voteSignId) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
            }

            @Override
            public void onFailure(int resCode, String resMsg) {
                VortexUtil.handleResultError(resCode, resMsg, context.getApplicationContext());
            }
        };

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("rec_voteSignId", voteSignId);
        VolleyRequestManager.getInstance(context).sendPost(resultCallback, new ResultData(),
                "cancelpraise", "http://www.vortexapp.example/kp-web/service/vote/app/updateActVoteSigPraise", params);
    }

    /**
     * Only "0" counts as not liked, and any other value is treated as liked. The view is updated
     * before the request so the tap shows at once.
     */
    public void toggleLike(CampTopInfo p) {
        if (p.getIsLiked().equals("0")) {
            p.setIsLiked("1");
            // Likes is a string parsed through Double and truncated: "12" or "12.0" becomes 13.0,
            // which is stored as "13".
            p.setLikes(((int) (Double.valueOf(p.getLikes()) + 1)) + "");
            notifyDataSetChanged();
            addPraise(p.getVoteSignId());
        } else {
            p.setIsLiked("0");
            p.setLikes(((int) (Double.valueOf(p.getLikes()) - 1)) + "");
            notifyDataSetChanged();
            cancelPraise(p.getVoteSignId());
        }
    }

    /**
     * Replaces the list together with the context values that the click handlers pass on to later
     * screens.
     */
    public void setData(ArrayList<CampTopInfo> items, String collNo, String actNo, String grade) {
        this.collNo = collNo;
        this.items = items;
        this.actNo = actNo;
        this.grade = grade;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.camp_market_item, null);
            viewHolder = new CampTopViewHolder();
            viewHolder.layoutBg = (LinearLayout) convertView.findViewById(R.id.layoutBg);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avator);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.avatarView
                    .getLayoutParams();
            DisplayMetrics dm = convertView.getResources().getDisplayMetrics();
            // The avatar height is 35% of the screen width, so 1080 px gives 378 px.
            layoutParams.height = (int) (dm.widthPixels * 0.35);
            viewHolder.avatarView.setLayoutParams(layoutParams);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.stageNameView = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.voteCountView = (TextView) convertView.findViewById(R.id.tv_grade);
            viewHolder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.commitView = (TextView) convertView.findViewById(R.id.tv_commit);
            viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.init();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CampTopViewHolder) convertView.getTag();
        }

        ImageLoader2.getInstance().loadImage(context, items.get(position).getIconUrl(), viewHolder
                .avatarView);
        viewHolder.nameView.setText(items.get(position).getNickName() + "");

        // The stage name is wrapped in brackets only when it is non-empty, and cleared otherwise
        // so recycled rows lose stale text.
        if (!TextUtils.isEmpty(items.get(position).getStageName()))
            viewHolder.stageNameView.setText("(" + items.get(position).getStageName() + ")");
        else
            viewHolder.stageNameView.setText("");

        // The ranking count is formatted by VortexUtil.formatYi before the label is added.
        String tickets = VortexUtil.formatYi("" + items.get(position).getCount4Ranking(), true);
        viewHolder.voteCountView.setText("票数：" + tickets + "票");

        // A like count that truncates to zero, such as "0" or "0.5", shows as a blank space.
        if ((int) (Double.valueOf(items.get(position).getLikes()) + 0) == 0) {
            viewHolder.praiseCountView.setText(" ");
        } else {
            viewHolder.praiseCountView.setText(items.get(position).getLikes() + "");
        }
        //投票人数
        viewHolder.countView.setText("投票人数：" + items.get(position).getJoinVoteUserCount());

        if (items.get(position).getIsLiked().equals("0")) {
            viewHolder.praiseIcon.setBackgroundResource(R.mipmap.praise);
        } else {
            viewHolder.praiseIcon.setBackgroundResource(R.mipmap.praise_press);
        }

        // Listeners are rebuilt on every bind so they capture this row's position rather than the
        // one the recycled view had before.
        viewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(items.get(position));
            }
        });

        viewHolder.commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks repeat taps. The next bind calls setOnClickListener again, which makes
                // the view clickable once more.
                v.setClickable(false);
                VortexUtil.openCampVote(context, items.get(position), collNo, grade);
            }
        });

        viewHolder.layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PerformerDetailActivity.class);
                // The cast requires CampTopInfo to implement Serializable; otherwise it throws
                // ClassCastException.
                intent.putExtra("campInfo", (Serializable) items.get(position));
                intent.putExtra("grade", grade);
                intent.putExtra("collNo", collNo);
                intent.putExtra("actNo", actNo);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    final class CampTopViewHolder {
        LinearLayout layoutBg;
        ImageView avatarView;
        TextView nameView;
        TextView stageNameView;
        TextView voteCountView;
        TextView praiseCountView;
        TextView countView;
        TextView commitView;
        ImageView praiseIcon;
        LinearLayout praiseLayout;

        public void init() {

        }
    }
}
