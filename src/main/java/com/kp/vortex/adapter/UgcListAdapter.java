/*
 * Drives the UGC feed RecyclerView. Adapter positions are made of headerCount header rows from the
 * base class, one row per ugcList entry, and a trailing load-more row. onBindViewHolder turns an
 * adapter position into a ugcList index and fills a UgcItemHolder. That holder's listeners open a
 * detail screen chosen by content type, open a star user's page, pass red-packet taps to the
 * handler, or send a praise request. A successful praise updates the item in place and rebinds all
 * rows. The owner controls the data and the load-more row through setUgcList, setShowLoadMore and
 * refresh.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.StarContentActivity;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.controls.StartHomePageImageControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 星空播报首页UGC列表adapter，条目类型：0为头部，1为内容条目，2为加载更多
 */
public class UgcListAdapter extends CommentAdapter {

    /**
     * May be null, which getDataCount treats as empty. Click listeners read this field at tap
     * time, so a list set by setUgcList applies to them at once.
     */
    private ArrayList<StartHomePageUgcInfo> ugcList = null;
    /**
     * Number of trailing load-more rows counted by getItemCount. The row is always counted;
     * showLoadMore only hides its content.
     */
    public int loadMoreCount = 1;//最后的加载更多
    /**
     * Read only in onBindViewHolder, so a change shows on the next bind.
     */
    private boolean showLoadMore;//是否显示加载更多
    public Context context;
   
    /**
     * Receiver for red-packet tap messages and for the image control's events; may be null.
     */
    public Handler handler;

    /**
     * The holders and sendPraise read this class's context and handler fields, so both are stored
     * here as well as passed to the base class.
     */
    public UgcListAdapter(Context context, ArrayList<StartHomePageUgcInfo> ugcList, Handler handler) {
        super(context, handler);
        this.ugcList = ugcList;
        this.context = context;
        this.handler = handler;
   
       
    }
    /**
     * Sends a praise request for the item at position in the given list. On success it bumps that
     * item's count locally instead of reloading the list.
     */
    private void sendPraise(final String type, final ArrayList<StartHomePageUgcInfo> ugcList, final int position, String ugcId){
        ResultCallback callBack = new ResultCallback() {

            @Override
            public void onSuccess(ResultData c) {
                // The count may arrive with a fraction, so it is parsed as a double and truncated:
                // "12.0" or "12" becomes 12, and 13 is stored back as "13".
                int praiseCounts = Double.valueOf(ugcList.get(position).getPraiseCounts()).intValue();
                praiseCounts++;
                ugcList.get(position).setPraiseCounts("" + praiseCounts);
                // Marking the item as praised makes the praise listener ignore later taps, and the
                // rebind switches to the praised icon.
                ugcList.get(position).setIsPraise("1");
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Errors are reported through the application context, so the report does not
                // depend on the activity behind context.
                com.kp.vortex.util.VortexUtil.handleResultError(code, msg, context
                        .getApplicationContext());
            }
        };
        ResultData result = new ResultData();
        HashMap<String, String> params = new HashMap<String,String>();
        String urlStr = "";
        params.put("type", type);
        // Each of the four types sends the same parameters (type, ugcId and source) to the same
        // endpoint. Only the id value differs, and the caller chooses it by type.
        if ("PIC".equals(type)) {
            // 图片
            params.put("ugcId", ugcId);
            params.put("source", "APP");
            urlStr = "http://www.photo-social.example/kp-fd/service/ugcPraises/setUgcPraises";
        } else if ("COLL".equals(type)) {
            // 投票
            params.put("source", "APP");
            params.put("ugcId", ugcId);
            urlStr = "http://www.photo-social.example/kp-fd/service/ugcPraises/setUgcPraises";
        } else if ("MSG".equals(type)) {
            // 消息类型ugcId
            params.put("ugcId", ugcId);
            params.put("source", "APP");
            urlStr = "http://www.photo-social.example/kp-fd/service/ugcPraises/setUgcPraises";
        } else if ("VIDEOS".equals(type)) {
            // 视频videoId
             params.put("ugcId", ugcId);
            params.put("source", "APP");
            urlStr = "http://www.photo-social.example/kp-fd/service/ugcPraises/setUgcPraises";
        }
        VolleyRequestManager.getInstance(this.context).sendPost(callBack, result ,
                "setOptional", urlStr,params);
    }


    @Override
    public int getItemCount() {
        // Example: with headerCount 1 and 10 items this returns 12, and the load-more row sits at
        // position 11.
        return headerCount + getDataCount() + loadMoreCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 头部不需要设置数据
        if(!(viewHolder instanceof HeaderHolder)){
            if (viewHolder instanceof UgcItemHolder) {
                // Adapter positions include the header rows, so headerCount is subtracted: with
                // headerCount 1, position 1 binds ugcList index 0. The holder stores this list
                // index, not the adapter position, for its listeners.
                int realPosition = position - headerCount;
                StartHomePageUgcInfo ugcInfo = ugcList.get(realPosition);
                ((UgcItemHolder) viewHolder).setPosition(realPosition);
                ((UgcItemHolder) viewHolder).setUserIcon(ugcInfo.getUserIconUrl());
                ((UgcItemHolder) viewHolder).setUserName(ugcInfo.getNickName());
                if ("VIDEOS".equals(ugcInfo.getUgcType())) {
                    ((UgcItemHolder) viewHolder).setContent(ugcInfo.getUgcTitle());
                } else {
                    ((UgcItemHolder) viewHolder).setContent(ugcInfo.getUgcTitle());
                }
                ((UgcItemHolder) viewHolder).setImageControl(ugcInfo);
                ((UgcItemHolder) viewHolder).setCommentCount(ugcInfo.getDiscussCounts());
                ((UgcItemHolder) viewHolder).setPraise(ugcInfo.getPraiseCounts(), ugcInfo.getIsPraise());
                ((UgcItemHolder) viewHolder).setRedPacket(ugcInfo);
              ((UgcItemHolder) viewHolder).setMemberBadge(ugcInfo);
                ((UgcItemHolder) viewHolder).setTime(ugcInfo.getCreateTm());
                ((UgcItemHolder) viewHolder).setUserType(ugcInfo.getUserType());
            } else if (viewHolder instanceof LoadMoreHolder) {
                // 加载更多
                ((LoadMoreHolder) viewHolder).setVisible(showLoadMore);
            }
        }
        
       
    }



    /**
     * 设置节目列表
     */
    public void setUgcList(ArrayList<StartHomePageUgcInfo> ugcList) {
        this.ugcList = ugcList;
        notifyDataSetChanged();
    }


    /**
     * 设置是否显示加载更多
     * 
     */
    public void setShowLoadMore(boolean showLoadMore) {
        // Does not notify; call refresh or setUgcList so the load-more row is rebound with the new
        // value.
        this.showLoadMore = showLoadMore;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero items, so getItemCount then covers only the headers and the
        // load-more row.
        return null == ugcList ? 0 : ugcList.size();
    }

    /**
     * Non-static so it can read the adapter's ugcList, context and handler. Its listeners are
     * attached once in the constructor, and all of them resolve the item through position, which
     * is an index into ugcList, not an adapter position.
     */
    public class UgcItemHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        // 获赞数
        TextView praiseCount;
        // 红包
        TextView redPacket;
        // 评论数
        TextView commentCount;
        // 成为第谷会员标识
        TextView memberBadge;
        // 用户头像
        ImageView userIcon;
        // 用户类型标识
        ImageView userTypeIcon;
        // 用户名
        TextView userName;
        // 标题
        TextView content;
        // 上传时间
        TextView time;
        LinearLayout redPacketLayout;
        LinearLayout praiseLayout;
        // 图文控件
        StartHomePageImageControl imageControl;
        /**
         * List index set by setPosition during binding; every listener reads it at tap time.
         */
        private int position;

        public UgcItemHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.llBg);
            redPacketLayout = (LinearLayout) itemView.findViewById(R.id.llRedPacket);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.llPraiseNum);
            commentCount = (TextView) itemView.findViewById(R.id.txtComNum);
            praiseCount = (TextView) itemView.findViewById(R.id.txtPraiseNum);
            redPacket = (TextView) itemView.findViewById(R.id.txtRedPacket);
            memberBadge = (TextView) itemView.findViewById(R.id.txtMember);
            userIcon = (ImageView) itemView.findViewById(R.id.imgViewIcon);
            userTypeIcon = (ImageView) itemView.findViewById(R.id.imgUserType);
            userName = (TextView) itemView.findViewById(R.id.txtUserName);
            content = (TextView) itemView.findViewById(R.id.txtContent);
            time = (TextView) itemView.findViewById(R.id.txtTime);
            imageControl = (StartHomePageImageControl) itemView.findViewById(R.id.mStartHPImgControl);
            // 用户头像点击监听,即为用户点击了播主头像
            userIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only userType "1" reacts; tapping the icon of any other user does nothing.
                    StartHomePageUgcInfo ugcInfo = ugcList.get(position);
                    String userType = ugcInfo.getUserType();
                    if ("1".equals(userType)) {
                        // 1为明星用户
                        Intent toStarIntent = new Intent();
                        toStarIntent.setClass(context, StarContentActivity.class);
                        toStarIntent.putExtra("userId", ugcInfo.getUserId());
                        toStarIntent.putExtra("chId", ugcInfo.getChId());
                        toStarIntent.putExtra("name", ugcInfo.getNickName());
                        context.startActivity(toStarIntent);
                    }
                }
            });
            background.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Each content type opens its own detail screen with the id that screen
                    // expects: photoId, videoId, collNo or ugcMsgId. Any other type ignores the
                    // tap.
                    StartHomePageUgcInfo ugcInfo = ugcList.get(position);
                    // 判断点击类型,根据后台返回相应的值判断
                    if ("PIC".equals(ugcInfo.getUgcType())) {
                        // 点击的类型为图片
                        Intent int2PostDetail = new Intent(context, StartPhotoDetailsActivity.class);
                        int2PostDetail.putExtra("photoId", ugcInfo.getPhotoId());
                        context.startActivity(int2PostDetail);
                    } else if ("VIDEOS".equals(ugcInfo.getUgcType())) {
                        // 点击的类型为视频
                        Intent int2VideoDetail = new Intent(context, StartVideoDetailsActivity.class);
                        int2VideoDetail.putExtra("videoId", ugcInfo.getVideoId());
                        context.startActivity(int2VideoDetail);
                    } else if ("COLL".equals(ugcInfo.getUgcType())) {
                        // 点击的类型为投票
                        Intent int2Project = new Intent(context, ProjectDetailsActivity.class);
                        int2Project.putExtra("collNo", ugcInfo.getCollNo());
                        context.startActivity(int2Project);
                    } else if ("MSG".equals(ugcInfo.getUgcType())) {
                        // 点击的类型为消息
                        Intent int2Info = new Intent(context, StartInformationDetailsActivity.class);
                        int2Info.putExtra("ugcMsgId", ugcList.get(position).getUgcMsgId());
                        context.startActivity(int2Info);
                    }
                }
            });
            redPacketLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StartHomePageUgcInfo ugcInfo = ugcList.get(position);
                    // 通知页面处理红包点击
                    Message msg = new Message();
                    // 4361 marks a red-packet tap; arg1 holds the list index and obj holds the
                    // item itself, so the receiver does not need to look it up.
                    msg.what = 4361;
                    msg.arg1 = position;
                    msg.obj = ugcInfo;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
            praiseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only an unpraised item sends a request, and nothing here undoes a praise.
                    // The id sent as ugcId depends on the type: PIC and MSG use getUgcId, COLL
                    // uses getCollNo, and VIDEOS uses getVideoId. Other types send nothing.
                    StartHomePageUgcInfo ugcInfo = ugcList.get(position);
                    // 判断是否已经点赞
                    if (!"1".equals(ugcInfo.getIsPraise())) {
                        // 还没点赞,如果点赞的话，数值+1
                        if ("PIC".equals(ugcInfo.getUgcType())) {
                            // 点赞类型为图片
                            sendPraise(ugcInfo.getUgcType(), ugcList, position, ugcInfo.getUgcId());
                        } else if ("COLL".equals(ugcInfo.getUgcType())) {
                            // 点赞类型为投票,这里为collNo
                            sendPraise(ugcInfo.getUgcType(), ugcList, position, ugcInfo.getCollNo());
                        } else if ("MSG".equals(ugcInfo.getUgcType())) {
                            // 点赞类型为消息,取ugcId
                            sendPraise(ugcInfo.getUgcType(), ugcList, position, ugcInfo.getUgcId());
                        } else if ("VIDEOS".equals(ugcInfo.getUgcType())) {
                            // 点赞类型为视频、videoid
                            sendPraise(ugcInfo.getUgcType(), ugcList, position, ugcInfo.getVideoId());
                        }
                    }
                }
            });
        }

        public void setImageControl(StartHomePageUgcInfo ugcInfo) {
            if (imageControl != null) {
                // handler is passed on so the image control can post its own events to the same
                // receiver as the item clicks.
                imageControl.setData(handler, ugcInfo);
            }
        }

        // 设置用户icon
        public void setUserIcon(String url) {
            if (userIcon != null) {
                com.kp.vortex.util.ImageLoader2.getInstance().displayImage(context, url, userIcon);
            }
        }

        // 设置点赞数量
        public void setPraise(String praiseCount, String isPraise) {
            if (this.praiseCount != null) {
                this.praiseCount.setText(praiseCount);
                // Both branches set bounds from the drawable's minimum size because
                // setCompoundDrawables draws nothing for a drawable without bounds.
                if ("1".equals(isPraise)) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.start_hp_praise);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    this.praiseCount.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.start_hp_praise0);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    this.praiseCount.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }

        // 设置红包
        public void setRedPacket(StartHomePageUgcInfo ugcInfo) {
            if (redPacket != null) {
                // Only isBilled "2" shows the label, built as the sum, 元，, the people count and 人.
                // Other values hide it so a recycled row does not keep an old label.
                if ("2".equals(ugcInfo.getIsBilled())) {
                    redPacket.setVisibility(View.VISIBLE);
                    redPacket.setText(ugcInfo.getRedPackSumMoney() + "元，" + ugcInfo.getRedPackPeople() + "人");
                } else {
                    redPacket.setVisibility(View.GONE);
                }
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

        public void setMemberBadge(StartHomePageUgcInfo ugcInfo) {
            if (memberBadge != null) {
                // Hidden first so a recycled row starts clean. Only PIC and VIDEOS items with
                // isBilled "1" show the badge: the non-member icon when isPay is "0" and the
                // member icon otherwise. For all other types it stays hidden.
                memberBadge.setVisibility(View.GONE);
                if ("PIC".equals(ugcInfo.getUgcType()) || "VIDEOS".equals(ugcInfo.getUgcType())) {
                    if ("1".equals(ugcInfo.getIsBilled())) {
                        if ("0".equals(ugcInfo.getIsPay())) {
                            // 不是会员
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.leavel0);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            memberBadge.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            // 是会员
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.start_member);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            memberBadge.setCompoundDrawables(drawable, null, null, null);
                        }
                        memberBadge.setVisibility(View.VISIBLE);
                    } else {
                        memberBadge.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 设置标题
        public void setContent(String title) {
            if (content != null) {
                content.setText(title);
            }
        }

        // 设置评论数量
        public void setCommentCount(String commentCount) {
            if (this.commentCount != null) {
                this.commentCount.setText(commentCount);
            }
        }

        public void setUserType(String isStar) {
            if (userTypeIcon != null) {
                // Receives the item's userType; only "1" shows the icon, the same value that makes
                // the avatar tappable.
                if ("1".equals(isStar)) {
                    userTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    userTypeIcon.setVisibility(View.GONE);
                }
            }
        }

        // 设置上传时间
        public void setTime(String time) {
            if (this.time != null) {
                // The raw createTm string goes to DateUtils.relativeTime, and the result is shown
                // as is.
                this.time.setText(com.kp.vortex.util.DateUtils.relativeTime(time));
            }
        }

    }

    /**
     * Header rows only hold their view; onBindViewHolder skips them.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Static because it needs no adapter state. Only the layoutBg child is shown or hidden, so the
     * row itself always stays in the list.
     */
    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout background;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.layoutBg);
        }

        public void setVisible(boolean isVisible) {
            if (isVisible) {
                background.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types follow the class comment: 0 is the header, 1 is a content item and 2 is load-more.
        // The header inflates the same layout as an item but is never bound with data.
        switch (viewType) {
            case 0:
                holder = new HeaderHolder(inflater.inflate(R.layout.start_home_page_detail_item, viewGroup, false));
                break;
            case 1:
                holder = new UgcItemHolder(inflater.inflate(R.layout.start_home_page_detail_item, viewGroup, false));
                break;
            case 2:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.load_more_view, viewGroup, false));
                break;
            default:
             
                break;
        }
        return holder;
    }

    public void refresh() {
        // Rebinds every row, which is needed after setShowLoadMore or after items were changed in
        // place.
        notifyDataSetChanged();
    }

}
