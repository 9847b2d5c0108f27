/*
 * Shows comments in a RecyclerView in three sections: header rows counted by the inherited
 * headerCount, one row per CommentInfo, and an optional load-more row at the end.
 * onCreateViewHolder picks a holder by view type 0, 1 or 2, and onBindViewHolder fills only
 * comment rows. It turns the adapter position into a list index by subtracting headerCount. A
 * comment row shows the avatar, name, text, relative time, nested replies and level badge, and
 * tapping its reply area posts a Message with what 2120 to the shared Handler.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.CommentInfo;
import com.kp.vortex.bean.CommentRelpyModel;
import com.kp.vortex.controls.CommentReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentAdapter2 extends CommentAdapter {

    /**
     * May be null; getDataCount then reports zero comments.
     */
    private ArrayList<CommentInfo> comments = null;

    public Context context;

    public Handler handler;

    /**
     * Compared against each comment's user id; a match shows the star badge in place of the level
     * badge. It is read only at bind time, so existing rows change only after refresh.
     */
    private String starId;

    /**
     * setLoadMoreShown sets this to 1 or 0, and the value is added straight into getItemCount, so
     * the load-more row exists only while it is 1.
     */
    public int loadMoreFlag = 1;

    public CommentAdapter2(Context context, ArrayList<CommentInfo> comments, Handler handler) {
        super(context, handler);
        this.comments = comments;
        this.context = context;
        this.handler = handler;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    /**
     * Replaces the list reference and redraws, so later taps read indexes from the new list.
     */
    public void setComments(ArrayList<CommentInfo> c) {
        comments = c;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // The header also inflates comment_item. A view type other than 0, 1 or 2 returns null
        // from here.
        switch (i) {
            case 0:
                holder = new HeaderHolder(inflater.inflate(R.layout.comment_item, viewGroup, false));
                break;
            case 1:
                holder = new CommentHolder(inflater.inflate(R.layout.comment_item, viewGroup, false));
                break;
            case 2:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.load_more_view, viewGroup, false));
                break;
        }
        return holder;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and load-more rows carry no data, so their branches bind nothing.
        if (viewHolder instanceof HeaderHolder) {

        } else if (viewHolder instanceof CommentHolder) {
            // For example, with one header row, adapter position 3 reads comments index 2.
            int pos = position - headerCount;
            CommentInfo c = comments.get(pos);
            ((CommentHolder) viewHolder).setPosition(pos);
            ((CommentHolder) viewHolder).setUserIcon(c.getUserIconUrl());
            ((CommentHolder) viewHolder).setUserName(c.getNickName());
            ((CommentHolder) viewHolder).setContent(c.getContent());
            ((CommentHolder) viewHolder).setTime(c.getDiscTm());
            ((CommentHolder) viewHolder).setReplies(c.getDiscussRelpyModels(), c.getNickName());
            ((CommentHolder) viewHolder).setReplyClick();
            ((CommentHolder) viewHolder).setUserLevel(c.getLevel(), c.getUserId());
        } else if (viewHolder instanceof LoadMoreHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // For example, 1 header, 10 comments and the flag at 1 give 12 rows; with the flag at 0
        // there are 11.
        return headerCount + getDataCount() + loadMoreFlag;
    }

    /**
     * Does not notify the RecyclerView; the new count takes effect after refresh or a later data
     * change.
     */
    public void setLoadMoreShown(boolean flag) {
        if (flag)
            loadMoreFlag = 1;
        else
            loadMoreFlag = 0;
    }

    @Override
    public int getDataCount() {
        return comments == null ? 0 : comments.size();
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }

    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Non-static, so it can read starId, context, handler and the adapter's current list.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        ImageView userIcon, iconBg;
        TextView userName, content, time;
        LinearLayout replyLayout;
        TextView praiseNum;
        CommentReplyView replyView;
        private int position;

        public CommentHolder(View convertView) {
            super(convertView);
            userIcon = (ImageView) convertView.findViewById(R.id.imgViewUserIcon);
            iconBg = (ImageView) convertView.findViewById(R.id.imgViewIconBg);
            userName = (TextView) convertView.findViewById(R.id.txtUserName);
            content = (TextView) convertView.findViewById(R.id.txtContent);
            time = (TextView) convertView.findViewById(R.id.txtTime);
            replyLayout = (LinearLayout) convertView.findViewById(R.id.lilReply);
            praiseNum = (TextView) convertView.findViewById(R.id.txtPraiseNum);
            replyView = (CommentReplyView) convertView.findViewById(R.id.comReView);
        }

        /**
         * Calling equals on userId throws when userId is null. A null starId never matches, so the
         * level badge is used. Levels 3 to 5 and unknown values clear the badge, the same as level
         * 0.
         */
        public void setUserLevel(int type, String userId) {
            if (iconBg != null) {
                if (userId.equals(starId)) {
                    iconBg.setImageResource(R.mipmap.fans_type_star);
                } else {
                    switch (type) {
                        case 0:
                            iconBg.setImageBitmap(null);
                            break;
                        case 1:
                            iconBg.setImageResource(R.mipmap.fans_type_first);
                            break;
                        case 2:
                            iconBg.setImageResource(R.mipmap.fans_type_angel);
                            break;
                        case 6:
                            iconBg.setImageResource(R.mipmap.fans_type_hot);
                            break;
                        case 7:
                            iconBg.setImageResource(R.mipmap.fans_type_fourth);
                            break;
                        case 8:
                            iconBg.setImageResource(R.mipmap.fans_type_fifth);
                            break;
                        default:
                            iconBg.setImageBitmap(null);
                            break;
                    }
                }
            }
        }

        public void setUserIcon(String url) {
            if (userIcon != null)
                ImageLoader2.getInstance().displayImage(context, url, userIcon);
        }

        /**
         * Null replies empty the reply view, so a recycled row drops the previous comment's
         * replies. Otherwise the comment index goes along, which is why setPosition is called
         * earlier in the bind.
         */
        public void setReplies(ArrayList<CommentRelpyModel> replies, String nickName) {
            if (replies == null) {
                replyView.removeAllViews();
            } else {
                replyView.setReplies(context, handler, replies, nickName, position);
            }
        }

        public void setUserName(String name) {
            if (userName != null) {
                userName.setText(name);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setContent(String cont) {
            if (content != null) {
                content.setText(cont);
            }
        }

        public void setTime(String tim) {
            if (content != null) {
                String relativeTime = DateUtils.relativeTime(tim);
                time.setText(relativeTime);
            }
        }

        /**
         * Installs a new listener on every bind. At tap time it fetches the comment at the stored
         * index and sends it with the index in arg1. Nothing is sent when no handler was given.
         */
        public void setReplyClick() {
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentInfo tag_commentInfo = comments.get(position);
                    Message msg = new Message();
                    msg.what = 2120;
                    msg.arg1 = position;
                    msg.obj = tag_commentInfo;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

}
