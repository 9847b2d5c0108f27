/*
 * Lists fans in a RecyclerView, one start_fans_item row each, with avatar, nickname, contribution
 * score and a badge behind the avatar. onBindViewHolder fills the row and picks the badge from the
 * fan's level, giving the current user's own row a star badge instead. A tap on a row is not
 * handled here: it posts message 0x00010001 with the row position to the Handler passed to the
 * constructor. setData supplies currentUserId together with the list; until it is called,
 * currentUserId is null and no row matches the current user.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartFansAdapter extends RecyclerView.Adapter {

    private final Context context;
    private Handler handler;
    private ArrayList<StartFansInfo> fansList;
    /**
     * Set only by setData. It is compared against each fan's userId to choose the star badge.
     */
    private String currentUserId;
    private final LayoutInflater inflater;

    public StartFansAdapter(Context context, Handler handler, ArrayList<StartFansInfo> infos) {
        this.context = context;
        this.handler = handler;
        this.fansList = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return fansList == null ? 0 : fansList.size();
    }

    /**
     * The position is stored in the holder first, because the click listener reads the holder's
     * field at tap time and must report the row now shown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // 封装item中控件的值,其中参数position是数据的索引位置
        StartFansInfo info = fansList.get(position);

        if (viewHolder instanceof FansViewHolder) {
            // 封装item中控件的值,其中参数position是数据的索引位置
            ((FansViewHolder) viewHolder).setPosition(position);
            ((FansViewHolder) viewHolder).setName(info.getNickName());
            ((FansViewHolder) viewHolder).setContribution(info.getOffPoint());
            // icon
            ImageLoader2.getInstance().displayImage(context, info.getIconUrl(), ((FansViewHolder) viewHolder).iconView);
            // No level means no badge: the background becomes transparent and the user-id check
            // below is skipped.
            if (TextUtils.isEmpty(info.getFansLevel())) {
                ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.color.transpColor);
            } else {
                // Reached only for fans that have a level. getUserId() is the receiver of equals,
                // so it must be non-null here. The current user's own row gets the star whatever
                // its level.
                if (info.getUserId().equals(currentUserId)) {
                    ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_star);
                } else {
                    // Levels 1, 2, 6, 7 and 8 each map to a badge image; for example, level "7"
                    // shows fans_type_fourth. Levels 3 to 5 and any other value fall to a
                    // transparent background.
                    switch (info.getFansLevel()) {
                        // "用户等级为1即为第一期"
                        case "1":  //第一期
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_first);
                            break;
                        case "2": //第二期
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_angel);
                            break;
                        case "7":
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_fourth);
                            break;
                        case "8":
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_fifth);
                            break;
                        case "6":
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.mipmap.fans_type_hot);
                            break;
                        default:
                            ((FansViewHolder) viewHolder).iconBgView.setBackgroundResource(R.color.transpColor);
                            break;
                    }
                }
            }

        }
    }


    /**
     * Replaces the list and the current user id together, then redraws every row so that badges
     * are recomputed.
     */
    public void setData(ArrayList<StartFansInfo> list, String currentUserId) {
        this.fansList = list;
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    /**
     * The view type is 1, 2 or 3 from the total item count (one, two, or three or more), and is
     * the same for every position. onCreateViewHolder inflates start_fans_item for all three.
     */
    @Override
    public int getItemViewType(int position) {
        //生成不同的视图
        int viewType = 1;
        switch (getItemCount()) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            default:
                viewType = 3;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 创建新的视图
        RecyclerView.ViewHolder holder;

        switch (i) {
            case 1:
                holder = new FansViewHolder(inflater.inflate(R.layout.start_fans_item, viewGroup, false));
                break;
            default:
                holder = new FansViewHolder(inflater.inflate(R.layout.start_fans_item, viewGroup, false));
                break;
        }

        return holder;
    }


    /**
     * 自定义ViewHolder引用
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {
        private int position;
        LinearLayout scheduleLayout;

        private RelativeLayout layoutBg;
        ImageView iconView;
        TextView nameView;
        TextView descView;
        ImageView iconBgView;


        public FansViewHolder(View convertView) {
            super(convertView);
            layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            iconView = (ImageView) convertView.findViewById(R.id.imgViewIcon);
            nameView = (TextView) convertView.findViewById(R.id.txtName);
            descView = (TextView) convertView.findViewById(R.id.txtDesc);
            iconBgView = (ImageView) convertView.findViewById(R.id.imgViewIconBg);
            scheduleLayout = (LinearLayout) convertView.findViewById(R.id.ll_schudle);

            // The listener is installed once per holder. position here is the holder's field, read
            // when tapped, so tapping the third row sends arg1 = 2. msg.obj stays empty; only the
            // index is sent.
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handler != null) {
                        // 实例化消息对象
                        Message msg = new Message();
                        msg.what = 0x00010001;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });
        }

        public void setName(String nickName) {
            if (nameView != null) {
                nameView.setText(nickName);
            }
        }

        /**
         * Prefixes the score with "贡献分：". Java string concatenation turns a null contribution into
         * the text "null".
         */
        public void setContribution(String contribution) {
            if (descView != null) {
                String orgDesc = "贡献分：";
                orgDesc += contribution;
                descView.setText(orgDesc);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
