/*
 * Feeds a list view with crowdfunding entries held as StartCollInfo records. getView inflates a
 * row only when there is none to reuse, sizes the image box from the screen width, and keeps the
 * child views in a ViewHolder stored as the row's tag. Every call then fills the text, images and
 * status label for the current position. The holder's click listener reads the position saved at
 * bind time and opens ProjectDetailsActivity with that entry's collNo, so the position must be set
 * on every bind. setData swaps the backing list and redraws.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 众筹列表适配器
 */
public class CollInfoAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Not final because setData replaces it; it may be null, which getCount reports as an empty
     * list.
     */
    private ArrayList<StartCollInfo> collections;

    private final LayoutInflater inflater;

    public CollInfoAdapter(Context context, ArrayList<StartCollInfo> datas) {
        super();
        this.context = context;
        this.collections = datas;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference, then notifies the attached view so that getCount and
     * getView read the new list.
     */
    public void setData(ArrayList<StartCollInfo> datas) {
        this.collections = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here; callers are expected to pass a position below getCount,
        // which is zero while the list is null.
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids move when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only freshly inflated rows look up their children and get sized. A recycled row takes
        // its holder from the tag and keeps the size it already has.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.play_earn_list_item1, parent, false);
            holder = new ViewHolder();
            holder.layoutBg = (LinearLayout) convertView.findViewById(R.id.llLayoutBg);
            holder.imageRect = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.portrait = (ImageView) convertView.findViewById(R.id.imgViewPortrait);
            holder.cover = (ImageView) convertView.findViewById(R.id.imgViewCover);
            holder.status = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.count = (TextView) convertView.findViewById(R.id.txtCount);
            holder.publisher = (TextView) convertView.findViewById(R.id.txtPublisher);
            holder.content = (TextView) convertView.findViewById(R.id.txtContent);

            // Both sides come from the screen width. For example, a 1080 px wide screen gives a
            // box 518 px wide and 691 px tall, a 3:4 portrait shape.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The cast holds only while rlImage sits inside a LinearLayout in the row layout;
            // otherwise a ClassCastException is thrown here.
            LinearLayout.LayoutParams boxParams = (LinearLayout.LayoutParams) holder.imageRect.getLayoutParams();
            boxParams.height = (int) (metrics.widthPixels * 0.64);
            boxParams.width = (int) (metrics.widthPixels * 0.48);
            holder.imageRect.setLayoutParams(boxParams);

            // The cover gets exactly the box size, and CENTER_CROP fills it, cutting off any
            // overflow instead of leaving empty bands.
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
            coverParams.width = boxParams.width;
            coverParams.height = boxParams.height;
            holder.cover.setLayoutParams(coverParams);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for recycled rows too, so a tap always opens the entry that is currently
        // shown, not the one the row was created for.
        holder.setPosition(position);
        holder.setImages(collections.get(position).getSmaImg(), collections.get(position).getUserIconUrl());
        holder.setContent(collections.get(position).getTitle());
        // Shows the raised-user number followed by the character for people, for example 12
        // becomes "12人".
        holder.setCount(collections.get(position).getRaisedUsers() + "人");
        holder.setPublisher(collections.get(position).getNickName());
        // A switch on a String throws NullPointerException when state is null. Any unknown
        // non-null code falls to the default branch and shows the same label as SALING.
        String state = collections.get(position).getState();
        switch (state){
            case "SALING":
                holder.setStatus("申购中");
                break;
            case "TRADING":
                holder.setStatus("转让中");
                break;
            case "DIVIDEND":
                holder.setStatus("已分红");
                break;
            case "SALE_END":
                holder.setStatus("申购结束");
                break;
            case "OPEN":
                holder.setStatus("开放中");
                break;
            case "SHOWING":
                holder.setStatus("已上映");
                break;
            case "CLOSED":
                holder.setStatus("关闭");
                break;
            case "DRAFT":
                holder.setStatus("审核中");
                break;
            case "BESPOKE":
                holder.setStatus("即将申购");
                break;
            case "BESPOKE_END":
                holder.setStatus("预约结束");
                break;
            case "FINISH":
                holder.setStatus("已结算");
                break;
            default:
                holder.setStatus("申购中");
        }
        return convertView;
    }

    /**
     * An inner, non-static class, so its listener can reach the adapter's context and current
     * list.
     */
    final class ViewHolder {

        private ImageView portrait, cover;

        private TextView publisher, count, content, status;

        private LinearLayout layoutBg;

        private RelativeLayout imageRect;

        private int position;

        /**
         * Each call installs a new listener. At tap time it reads this holder's position and the
         * adapter's list, so after setData the index refers to the new list.
         */
        public void setPosition(int position) {
            this.position = position;
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectDetailsActivity.class);
                    intent.putExtra("collNo", collections.get(ViewHolder.this.position).getCollNo());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Like the other setters, this one does nothing when the layout lacks the view, which is
         * the case when findViewById returned null.
         */
        public void setContent(String content) {
            if (this.content != null) {
                this.content.setText(content);
            }
        }

        /**
         * The cover goes through loadImage and the avatar through displayImage, which are two
         * separate ImageLoader2 entry points.
         */
        public void setImages(String cover, String portrait) {
            if (this.cover != null) {
                ImageLoader2.getInstance().loadImage(context, cover, this.cover);
            }
            if (this.portrait != null) {
                ImageLoader2.getInstance().displayImage(context, portrait, this.portrait);
            }
        }

        public void setCount(String count) {
            if (this.count != null) {
                this.count.setText(count);
            }
        }

        public void setPublisher(String publisher) {
            if (this.publisher != null) {
                this.publisher.setText(publisher);
            }
        }

        public void setStatus(String status) {
            if (this.status != null) {
                this.status.setText(status);
            }
        }

    }
}
