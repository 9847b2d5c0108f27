/*
 * Builds photo cards from StartPhotoInfo entries: a cover image, the publisher's avatar, a title,
 * view and comment counts, the publisher's name and an optional VIP tag. Card size is fixed when
 * each view holder is created and depends on how many entries the adapter holds at that moment.
 * The VIP tag colors also depend on the entry count. onBindViewHolder turns each field into a
 * string for the holder's setters, and setPosition installs a listener that opens
 * StartPhotoDetailsActivity for the entry's photoId.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartPhotoAdapter2 extends RecyclerView.Adapter{
    private final Context context;
    /**
     * May be null, which getItemCount treats as empty; the click listeners read this field when
     * tapped.
     */
    private ArrayList<StartPhotoInfo> photos;
    private final LayoutInflater inflater;

    public StartPhotoAdapter2(Context context, ArrayList<StartPhotoInfo> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Card size is computed only in the holder constructor. Holders created before the list
     * changed size keep their old dimensions when they are rebound.
     */
    public void setPhotos(ArrayList<StartPhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the total count: 1 gives type 1, 2 gives type 2, and any other count
        // gives type 3.
        int itemCount = getItemCount();
        int type;
        switch (itemCount) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 3;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder itemViewHolder;
        // Both branches inflate the same card layout.
        switch (type) {
            case 1:
                itemViewHolder = new StartPhotoViewHolder(inflater.inflate(R.layout.start_photo_list_item1, viewGroup, false));
                break;
            default:
                itemViewHolder = new StartPhotoViewHolder(inflater.inflate(R.layout.start_photo_list_item1, viewGroup, false));
                break;
        }
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Indexed directly, so the position must be within the current list.
        StartPhotoInfo photoInfo = photos.get(position);
        if(viewHolder instanceof StartPhotoViewHolder) {
            // The tag is left out when isBilled is null, empty or "0"; any other value, such as
            // "1", shows the VIP tag.
            if (TextUtils.isEmpty(photos.get(position).getIsBilled()) || photos.get(position).getIsBilled()
                    .equals("0")) {
                ((StartPhotoViewHolder) viewHolder).setStatus("");
            } else {
                ((StartPhotoViewHolder) viewHolder).setStatus("VIP");
            }
            ((StartPhotoViewHolder) viewHolder).setPosition(position);
            ((StartPhotoViewHolder) viewHolder).loadImages(photoInfo.getSmaImg(), "" + photoInfo.getUserIconUrl());
            ((StartPhotoViewHolder) viewHolder).setContent("" + photoInfo.getTitle());
            ((StartPhotoViewHolder) viewHolder).setCommentCount("" + photoInfo.getDiscussCounts());
            ((StartPhotoViewHolder) viewHolder).setSeeCount("" + photoInfo.getViewCounts());
            ((StartPhotoViewHolder) viewHolder).setPublisher("" + photoInfo.getNickName());
        }

    }

    public class StartPhotoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout photoContainer;
        private RelativeLayout imageContainer;
        private ImageView portrait;
        private ImageView cover;
        private TextView status;
        private TextView content;
        private TextView seeCount;
        private TextView commentCount;
        private TextView publisher;

        private int position;

        /**
         * Runs only when RecyclerView needs a new holder, so the size set below reflects the entry
         * count at that moment.
         */
        public StartPhotoViewHolder(View itemView) {
            super(itemView);
            photoContainer = (LinearLayout)itemView.findViewById(R.id.llLayoutBg);
            imageContainer = (RelativeLayout)itemView.findViewById(R.id.rlImage);
            portrait = (ImageView)itemView.findViewById(R.id.imgViewPortrait);
            cover = (ImageView)itemView.findViewById(R.id.imgViewCover);
            status = (TextView)itemView.findViewById(R.id.txtStatus);
            seeCount = (TextView)itemView.findViewById(R.id.txtSeeCount);
            commentCount = (TextView)itemView.findViewById(R.id.txtCommentCount);
            publisher = (TextView)itemView.findViewById(R.id.txtPublisher);
            content = (TextView)itemView.findViewById(R.id.txtContent);

            // image size depends on how many items the list shows
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The cast requires the image container's params to be LinearLayout params; any other
            // parent layout would throw a ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            float screenWidth = metrics.widthPixels;
            // One or two entries make taller, wider cards. On a 1080px-wide screen this gives a
            // height of (int)(1080*0.64)=691 and a width of (int)(1080*0.472)=509.
            if(getItemCount() == 1 || getItemCount() == 2) {
                layoutParams.height = (int)(screenWidth*0.64);
                layoutParams.width = (int)(screenWidth*0.472);
            } else if(getItemCount() > 2){
                layoutParams.height = (int)(screenWidth*0.57);
                layoutParams.width = (int)(screenWidth*0.57*0.75);
            }
            imageContainer.setLayoutParams(layoutParams);

            // The cover is given the same size as its container so the image fills the card
            // exactly.
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            rlParams.width = layoutParams.width;
            rlParams.height = layoutParams.height;
            cover.setLayoutParams(rlParams);


        }

        public void setContent(String content) {
            if(this.content != null) {
                this.content.setText(content);
            }

        }

        public void loadImages(String coverUrl, String headPortrait) {
            if(cover != null) {
                ImageLoader2.getInstance().loadImage(context, coverUrl, cover);
            }

            if(portrait != null) {
                ImageLoader2.getInstance().displayImage(context, headPortrait, portrait);
            }
        }

        public void setCommentCount(String commentCount) {
            if(this.commentCount != null) {
                this.commentCount.setText(commentCount);
            }
        }

        public void setSeeCount(String seeCount) {
            if(this.seeCount != null) {
                this.seeCount.setText(seeCount);
            }
        }

        /**
         * Each bind installs a new listener that replaces the old one. The listener reads the
         * holder's position field at tap time instead of capturing the argument.
         */
        public void setPosition(int position) {
            this.position = position;
            photoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StartPhotoDetailsActivity.class);
                    // The photoId is passed under the "photoId" extra and read from the list as it
                    // stands when the tap happens.
                    intent.putExtra("photoId", photos.get(StartPhotoViewHolder.this.position).getPhotoId());
                    context.startActivity(intent);
                }
            });
        }

        public void setPublisher(String nickname) {
            if(publisher != null) {
                publisher.setText(nickname);
            }
        }

        /**
         * Empty text hides the tag. With exactly one entry the tag is red text on white, and with
         * any other count it is white text on red.
         */
        public void setStatus(String text) {
            if(status != null && !TextUtils.isEmpty(text)) {
                if(getItemCount() == 1) {
                    status.setText(text);
                    status.setBackgroundColor(context.getResources().getColor(R.color.white));
                    status.setTextColor(context.getResources().getColor(R.color.home_red));
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setBackgroundColor(context.getResources().getColor(R.color.home_red));
                    status.setTextColor(context.getResources().getColor(R.color.white));
                    status.setText(text);
                    status.setVisibility(View.VISIBLE);
                }
            } else {
                status.setVisibility(View.GONE);
            }
        }
    }
}
