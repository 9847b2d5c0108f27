/*
 * Feeds a ListView-style list of news items from an ArrayList of StartInformationInfo, in one of
 * two modes. In normal mode each row shows a cover, an avatar, a title, a nickname, a view count
 * and a comment count. When setItemsAndMode turns on showDeleteStatus, a publish panel replaces
 * the normal panel and shows either the creation date or the reason the item was deleted. Rows
 * reuse convertView with a NewsViewHolder kept in its tag, and tapping a row opens
 * StartInformationDetailsActivity with that item's ugcMsgId.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.bean.StartInformationInfo;

import java.util.ArrayList;

/**
 * 资讯列表adapter
 */
public class StartNewsAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<StartInformationInfo> items;
    private final LayoutInflater inflater;
    /**
     * False until setItemsAndMode sets it; setItems keeps the current mode.
     */
    private boolean showDeleteStatus;

    public StartNewsAdapter(Context context, ArrayList<StartInformationInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<StartInformationInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemsAndMode(ArrayList<StartInformationInfo> items, boolean showDeleteStatus) {
        this.showDeleteStatus = showDeleteStatus;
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
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder = null;
        // Child views are looked up once per newly inflated row and cached in its tag; a recycled
        // convertView reuses the cached holder.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.market_news_item, parent, false);

            viewHolder = new NewsViewHolder();

            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avator);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_see);
            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.normalView = (LinearLayout) convertView.findViewById(R.id.ll_normal_view);
            viewHolder.publishView = (LinearLayout) convertView.findViewById(R.id.ll_mypublish_view);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();

        }
        // Any exception while binding is caught, and the row view is still returned.
        try {
            if (showDeleteStatus) {
                // 显示我发布的资讯
                viewHolder.publishView.setVisibility(View.VISIBLE);
                viewHolder.normalView.setVisibility(View.GONE);

                // Only isDel "0" counts as not deleted; any other value, including null, takes the
                // deletion-reason branch.
                if ("0".equals(items.get(position).getIsDel())) {
                    // 当前状态为未删除
                    // 显示当前创建时间
                    viewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.gray3));
                    try {
                        // createTm must be a decimal count of milliseconds. If it is null or not a
                        // number, the text is cleared so a recycled row does not keep the previous
                        // row's date.
                        viewHolder.content.setText(com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(items.get(position).getCreateTm()), "yyyy-MM-dd"));
                    } catch (NumberFormatException e) {
                        viewHolder.content.setText("");
                    }
                } else {
                    // 当前状态为已删除
                    // 显示删除原因
                    viewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.red));
                    // The text color is set in both branches because a recycled row keeps the
                    // color from its last bind; a null delDesc shows as "null".
                    viewHolder.content.setText("删除理由：" + items.get(position).getDelDesc());
                }
            } else {
                // 显示正常资讯
                viewHolder.publishView.setVisibility(View.GONE);
                // Hiding publishView in normal mode matters for recycled rows that were last bound
                // in delete mode.
                viewHolder.normalView.setVisibility(View.VISIBLE);
            }
            if (viewHolder.background != null) {
                // A new listener is set on each bind so it captures this call's position; the item
                // is read from items again at tap time.
                viewHolder.background.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StartInformationDetailsActivity.class);
                        intent.putExtra("ugcMsgId", items.get(position).getUgcMsgId());
                        context.startActivity(intent);
                    }
                });
            }
            // 设置图片
            if (viewHolder.image != null) {
                com.kp.vortex.util.ImageLoader2.getInstance().loadImage(context, items.get(position).getSmaImg(), viewHolder.image);
            }
            // 设置头像
            if (viewHolder.avatar != null) {
                com.kp.vortex.util.ImageLoader2.getInstance().displayImage(context, items.get(position).getUserIconUrl(), viewHolder.avatar);
            }
            // 设置标题
            if (viewHolder.title != null) {
                viewHolder.title.setText(items.get(position).getTitle());
            }
            // 设置昵称
            if (viewHolder.nickname != null) {
                viewHolder.nickname.setText(items.get(position).getNickName());
            }
            // 设置观看数量
            if (viewHolder.viewCount != null) {
                viewHolder.viewCount.setText(items.get(position).getViewCounts());
            }
            // 设置评论数量
            if (viewHolder.commentCount != null) {
                viewHolder.commentCount.setText(items.get(position).getDiscussCounts());
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Caches one row's child views. The null checks in getView cover layouts that lack one of
     * these ids.
     */
    final class NewsViewHolder {

        LinearLayout background;
        LinearLayout normalView;
        LinearLayout publishView;
        // 封面
        ImageView image;
        // 用户icon
        ImageView avatar;
        // 标题
        TextView title;
        // 用户昵称
        TextView nickname;
        // 观看数
        TextView viewCount;
        // 评论数
        TextView commentCount;

        /**
         * Used only in publish mode, for either the formatted date or the deletion reason.
         */
        TextView content;
    }
}
