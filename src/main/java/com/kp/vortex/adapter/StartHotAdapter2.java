/*
 * Shows a list of recommended users in a RecyclerView, each row with an avatar, a name, a stats
 * line and a follow button. Row data lives in hotUsers, which setHotUsers replaces;
 * onBindViewHolder copies one StartInfo into a HotUserHolder and records its list index there.
 * Taps do no work themselves: a row tap and the follow button send Messages to the handler given
 * to the constructor, with the row index in arg1. The owner of that handler then acts on the item
 * and calls refresh or setHotUsers to show the result.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartInfo;

import java.util.ArrayList;

/**
 * 热门用户推荐列表adapter
 */
public class StartHotAdapter2 extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Read both when binding and by the click listeners at click time; null makes the list report
     * zero rows.
     */
    private ArrayList<StartInfo> hotUsers;
    /**
     * Receiver of every click message; when null, taps only have an effect in the logged-out case,
     * which goes to the login screen.
     */
    private Handler handler;
    private final LayoutInflater inflater;

    public StartHotAdapter2(Context context, Handler handler, ArrayList<StartInfo> hotUsers) {
        this.context = context;
        this.handler = handler;
        this.hotUsers = hotUsers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return hotUsers == null ? 0 : hotUsers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position is used directly as a list index because this adapter has no header or footer
        // rows.
        StartInfo startInfo = hotUsers.get(position);
        if (viewHolder instanceof HotUserHolder) {
            ((HotUserHolder) viewHolder).setPosition(position);
            ((HotUserHolder) viewHolder).setUserIcon(startInfo.getIconUrl());
            ((HotUserHolder) viewHolder).setName(startInfo.getNickName());
            ((HotUserHolder) viewHolder).setStats(startInfo.getFocuCount(), startInfo.getOffPoint());
            ((HotUserHolder) viewHolder).setFocusStatus(startInfo.getIsFocus());
        }
    }

    /**
     * Inner class so its listeners can read the adapter's hotUsers, context and handler. Listeners
     * are attached once, when the view is created, and read position only when tapped, so each tap
     * acts on the item last bound to this holder.
     */
    public class HotUserHolder extends RecyclerView.ViewHolder {

        private RelativeLayout background;
        ImageView userIcon;
        TextView userName;
        TextView desc;
        TextView focusButton;

        /**
         * Index into hotUsers of the item last bound; onBindViewHolder sets it before the other
         * setters.
         */
        private int position;

        public HotUserHolder(View itemView) {
            super(itemView);
            background = (RelativeLayout) itemView.findViewById(R.id.layoutBg);
            userIcon = (ImageView) itemView.findViewById(R.id.imgViewUserIcon);
            userName = (TextView) itemView.findViewById(R.id.txtName);
            desc = (TextView) itemView.findViewById(R.id.txtDesc);
            focusButton = (TextView) itemView.findViewById(R.id.txtFocusStatus);
            background.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    if (handler != null) {
                        // 点击条目
                        Message msg = new Message();
                        // 65537 marks a plain row tap; arg1 carries the list index so the receiver
                        // can look up the same StartInfo.
                        msg.what = 65537;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });
            focusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    StartInfo starInfo = hotUsers.get(position);
                    // Login is checked first, so a logged-out user is sent to the login screen and
                    // no message is sent.
                    if (!com.kp.vortex.util.LoginManager.isLogin(context)) {
                        // 没有登录过,跳转到登陆界面
                        com.kp.vortex.util.VortexUtil.logoutToLogin(context);
                        return;
                    }
                    // Tapping the follow button on the current user's own entry does nothing.
                    if (!starInfo.getUserId().equals(com.kp.vortex.util.LoginManager.getUserId(context))) {
                        // The current isFocus value picks the message: "1" sends 65539 to
                        // unfollow, and any other value, including null, sends 65538 to follow.
                        // The flag is not changed here, so the button only changes after the data
                        // is updated and the row is rebound.
                        if ("1".equals(starInfo.getIsFocus())) {
                            // 当前已经关注，点击时，为取消关注
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 65539;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // 当前未关注，点击时，为添加关注
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 65538;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            });

        }

        public void setUserIcon(String url) {
            if (userIcon != null) {
                com.kp.vortex.util.ImageLoader2.getInstance().displayImage(context, url, userIcon);
            }
        }

        public void setStats(String focusCount, String offPoint) {
            if (desc != null) {
                // Joins a fixed label, focusCount, three spaces, a second label and offPoint; a
                // null argument shows as "null". The local variable hides the field, which is why
                // the next line uses this.desc.
                String desc = "\u7c89\u4e1d\uff1a" + focusCount + "   \u8d21\u732e\u5206\uff1a"
                        + offPoint;
                this.desc.setText(desc);
            }
        }

        public void setName(String name) {
            if (userName != null) {
                userName.setText(name);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setFocusStatus(String isFocus) {
            if (focusButton != null) {
                // Only "1" counts as followed; null or any other value gets the follow text and
                // style.
                if ("1".equals(isFocus)) {
                    focusButton.setText("已关注");
                    focusButton.setBackgroundResource(R.drawable.btn_default_style3);
                    focusButton.setTextColor(context.getResources().getColor(R.color.gray));
                } else {
                    focusButton.setText("＋关注");
                    focusButton.setTextColor(context.getResources().getColor(R.color.default_style_color0));
                    focusButton.setBackgroundResource(R.drawable.btn_default_style4);
                }
            }
        }
    }

    /**
     * 设置热门用户列表
     */
    public void setHotUsers(ArrayList<StartInfo> hotUsers) {
        this.hotUsers = hotUsers;
        // notifyDataSetChanged rebinds every row, which also resets each holder's stored position
        // against the new list.
        notifyDataSetChanged();
    }

    private static final int ONE_ITEM = 1;
    private static final int TWO_ITEM = 2;
    private static final int THREE_ITEM = 3;
    
    /**
     * 按条目总数区分条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // The type depends on the total row count, not on position: 1 row gives ONE_ITEM, 2 rows
        // give TWO_ITEM, and any other count gives THREE_ITEM. With 5 users, every row is
        // THREE_ITEM.
        int itemCount = getItemCount();
        int res = ONE_ITEM;
        switch (itemCount) {
            case 1:
                res = ONE_ITEM;
                break;
            case 2:
                res = TWO_ITEM;
                break;
            default:
                res = THREE_ITEM;
                break;
        }
        return res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every view type inflates the same start_hot_item layout into a HotUserHolder, so the
        // type only puts rows in separate recycling pools.
        switch (viewType) {
            case ONE_ITEM:
                holder = new HotUserHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
            default:
                holder = new HotUserHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
        }
        return holder;
    }

    public void refresh() {
        // Rebinds all rows against the current list, for use after an item's fields were changed
        // in place.
        notifyDataSetChanged();
    }

}
