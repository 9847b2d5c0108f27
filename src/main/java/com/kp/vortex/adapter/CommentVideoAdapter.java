/*
 * Same three-section RecyclerView layout as the plain comment list, but backed by CommentVideoInfo
 * records: header rows counted by the inherited headerCount, one row per video comment, and an
 * optional load-more row. onCreateViewHolder maps view types 0, 1 and 2 to the header, video
 * comment and load-more holders. onBindViewHolder fills only comment rows, taking the list index
 * as position minus headerCount. Each comment row binds the avatar, nickname, text, relative time,
 * reply thread and level badge. Tapping the reply area sends a Message with what 2120, the index
 * and the record to the shared Handler.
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
import com.kp.vortex.bean.CommentRelpyModel;
import com.kp.vortex.bean.CommentVideoInfo;
import com.kp.vortex.controls.CommentReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class CommentVideoAdapter extends CommentAdapter {

    /**
     * May be null; getDataCount then counts zero rows of comments.
     */
    private ArrayList<CommentVideoInfo> videoComments = null;

    public Context context;

    public Handler handler;

    /**
     * When a comment's user id equals this value, that row shows the star badge. It is only read
     * during binding, so call refresh after changing it.
     */
    private String starId;

    /**
     * Kept at 1 or 0 by setLoadMoreShown and summed into getItemCount, which adds or drops the
     * single trailing load-more row.
     */
    public int loadMoreFlag = 1;

    public CommentVideoAdapter(Context context, ArrayList<CommentVideoInfo> videoComments, Handler handler) {
        super(context, handler);
        this.videoComments = videoComments;
        this.context = context;
        this.handler = handler;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    /**
     * Takes the caller's list as is and redraws; taps that happen later index into this new list.
     */
    public void setComments(ArrayList<CommentVideoInfo> comments) {
        this.videoComments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // The header inflates the comment layout too; an unknown view type leaves the holder null.
        switch (i) {
            case 0:
                holder = new HeaderHolder(inflater.inflate(R.layout.comment_item, viewGroup, false));
                break;
            case 1:
                holder = new VideoCommentHolder(inflater.inflate(R.layout.comment_item, viewGroup, false));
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
        // Header and load-more rows have nothing to bind.
        if (viewHolder instanceof HeaderHolder) {

        } else if (viewHolder instanceof VideoCommentHolder) {
            // For example, with two header rows, adapter position 2 shows the first video comment
            // at index 0.
            int pos = position - headerCount;
            CommentVideoInfo c = videoComments.get(pos);
            ((VideoCommentHolder) viewHolder).setPosition(pos);
            ((VideoCommentHolder) viewHolder).setUserIcon(c.getIconUrl());
            ((VideoCommentHolder) viewHolder).setUserName(c.getNickName());
            ((VideoCommentHolder) viewHolder).setContent(c.getContent());
            ((VideoCommentHolder) viewHolder).setTime(c.getCommentTm());
            ((VideoCommentHolder) viewHolder).setReplies(c.getAppCommentRelpyModels(), c.getNickName());
            ((VideoCommentHolder) viewHolder).setReplyClick();
            ((VideoCommentHolder) viewHolder).setUserLevel(c.getLevel(), c.getUserId());
        } else if (viewHolder instanceof LoadMoreHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 headers, 5 comments and the flag at 1 give 6 rows.
        return headerCount + getDataCount() + loadMoreFlag;
    }

    /**
     * Only changes the flag; the list shows the change after refresh or another notify call.
     */
    public void setLoadMoreShown(boolean flag) {
        if (flag)
            loadMoreFlag = 1;
        else
            loadMoreFlag = 0;
    }

    @Override
    public int getDataCount() {
        return videoComments == null ? 0 : videoComments.size();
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
     * An inner class, so it reaches starId, context, handler and the current list of video
     * comments.
     */
    public class VideoCommentHolder extends RecyclerView.ViewHolder {

        ImageView userIcon, iconBg;
        TextView userName, content, time;
        LinearLayout replyLayout;
        TextView praiseNum;
        CommentReplyView replyView;

        private int position;

        public VideoCommentHolder(View convertView) {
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
         * A null userId makes equals throw, while a null starId simply never matches. Levels with
         * no case of their own, such as 3, 4 and 5, clear the badge.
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
         * A null reply list empties the view so that a reused row shows no stale replies.
         * Otherwise the comment index is passed along, which requires setPosition to run first, as
         * it does in onBindViewHolder.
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

        /**
         * Skipped when the layout has no time view; otherwise DateUtils turns the server timestamp
         * into relative text.
         */
        public void setTime(String tim) {
            if (time != null) {
                String relativeTime = DateUtils.relativeTime(tim);
                time.setText(relativeTime);
            }
        }

        /**
         * A fresh listener is set on each bind. On a tap it reads the stored index and the current
         * list, puts the index in arg1 and the record in obj, and sends only if a handler exists.
         */
        public void setReplyClick() {
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentVideoInfo tag_commentInfo = videoComments.get(position);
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
