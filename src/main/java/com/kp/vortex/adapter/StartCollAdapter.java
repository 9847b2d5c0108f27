/*
 * Shows crowdfunding projects (StartCollInfo) in a RecyclerView. Each row has a cover image, the
 * publisher's avatar, a title, a backer count, the publisher's nickname and a Chinese status
 * label. onBindViewHolder pushes one item's fields into a CollViewHolder and translates the
 * project's state code into that label. A tap on the row opens ProjectDetailsActivity with the
 * item's collNo. The inner holder reads the adapter's context and collList directly, and its cover
 * size and status colours depend on getItemCount(), so the number of items changes how rows look;
 * setCollList swaps the list and redraws every row.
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
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * @description 众筹
 */
public class StartCollAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Not final, because setCollList replaces it. It may be null, and then the adapter reports
     * zero items.
     */
    private ArrayList<StartCollInfo> collList;
    private final LayoutInflater inflater;

    public StartCollAdapter(Context context, ArrayList<StartCollInfo> collList) {
        this.context = context;
        this.collList = collList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return collList == null ? 0 : collList.size();
    }

    /**
     * Called for each row that comes into view. The position is stored in the holder first so that
     * the click listener installed by setPosition resolves to this row's item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // 封装item中控件的值,其中参数position是数据的索引位置
        StartCollInfo info = collList.get(position);

        if (viewHolder instanceof CollViewHolder) {
            ((CollViewHolder) viewHolder).setPosition(position);
            ((CollViewHolder) viewHolder).loadImages(info.getSmaImg(), info.getUserIconUrl());
            ((CollViewHolder) viewHolder).setContent(info.getTitle());
            ((CollViewHolder) viewHolder).setCount(info.getRaisedUsers() + "人");
            ((CollViewHolder) viewHolder).setPublisher(info.getNickName());

            // Switching on a String needs a non-null state. Any code not listed falls to the
            // default and shows 申购中, the same text as SALING.
            switch (collList.get(position).getState()) {
                case "SALING":
                    ((CollViewHolder) viewHolder).setStatus("申购中");
                    break;
                case "TRADING":
                    ((CollViewHolder) viewHolder).setStatus("转让中");
                    break;
                case "DIVIDEND":
                    ((CollViewHolder) viewHolder).setStatus("已分红");
                    break;
                case "SALE_END":
                    ((CollViewHolder) viewHolder).setStatus("申购结束");
                    break;
                case "OPEN":
                    ((CollViewHolder) viewHolder).setStatus("开放中");
                    break;
                case "SHOWING":
                    ((CollViewHolder) viewHolder).setStatus("已上映");
                    break;
                case "CLOSED":
                    ((CollViewHolder) viewHolder).setStatus("关闭");
                    break;
                case "DRAFT":
                    ((CollViewHolder) viewHolder).setStatus("审核中");
                    break;
                case "BESPOKE":
                    ((CollViewHolder) viewHolder).setStatus("即将申购");
                    break;
                case "BESPOKE_END":
                    ((CollViewHolder) viewHolder).setStatus("预约结束");
                    break;
                default:
                    ((CollViewHolder) viewHolder).setStatus("申购中");
                    break;
            }
        }
    }

    /**
     * 数据绑定
     *
     * @param collList
     */
    public void setCollList(ArrayList<StartCollInfo> collList) {
        // Only the reference is replaced. Holders that already exist keep the cover size they
        // computed from the old item count, while their status colours follow the new count on the
        // next bind.
        this.collList = collList;
        notifyDataSetChanged();
    }

    /**
     * There is always one view type, so onCreateViewHolder always takes case 1. Its default branch
     * inflates the same layout in any case.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 创建新的视图
        RecyclerView.ViewHolder holder;

        switch (i) {
            case 1:
                holder = new CollViewHolder(inflater.inflate(R.layout.start_coll_list_item1, viewGroup, false));
                break;
            default:
                holder = new CollViewHolder(inflater.inflate(R.layout.start_coll_list_item1, viewGroup, false));
                break;
        }

        return holder;
    }

    /**
     * 自定义ViewHolder引用
     */
    public class CollViewHolder extends RecyclerView.ViewHolder{
      private int position;
      private LinearLayout layoutBg;
      private RelativeLayout imageContainer;
      private ImageView portraitView, coverView;
      private TextView statusView, contentView, countView, publisherView;
        

      public CollViewHolder(View convertView) {
  		super(convertView);
  		layoutBg = (LinearLayout) convertView.findViewById(R.id.llLayoutBg);
  		imageContainer = (RelativeLayout) convertView.findViewById(R.id.rlImage);		
  		portraitView = (ImageView) convertView.findViewById(R.id.imgViewPortrait);
  		coverView = (ImageView) convertView.findViewById(R.id.imgViewCover);
  		statusView = (TextView) convertView.findViewById(R.id.txtStatus);
  		countView = (TextView) convertView.findViewById(R.id.txtCount);
  		publisherView = (TextView) convertView.findViewById(R.id.txtPublisher);
  		contentView = (TextView) convertView.findViewById(R.id.txtContent);		
  		DisplayMetrics dm = context.getResources().getDisplayMetrics();  		
  		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
  		int parentWidth = dm.widthPixels;		
  		// The cover size is a fraction of the screen width and is fixed when the holder is
  		// created, using the item count at that moment. On a 1080 px wide screen with one or two
  		// items, the container is 509 wide by 691 high (0.472 and 0.64 of the width, truncated).
  		// With three or more items it is 615 high by 461 wide (0.57 of the width, then three
  		// quarters of that), a 3:4 box.
  		if(getItemCount() == 1||getItemCount() == 2){
            params.height = (int) (parentWidth * 0.64);
            params.width = (int) (parentWidth * 0.472);					
  		}else{
            params.height = (int) (parentWidth * 0.57);
            params.width = (int) (parentWidth * 0.57 * 0.75);  			
  		}  		
  		imageContainer.setLayoutParams(params);
  		// The cover ImageView is given exactly its container's width and height so the image fills
  		// the box.
  		RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
  		paramsImg.width=params.width;
  		paramsImg.height=params.height;
  		coverView.setLayoutParams(paramsImg);  		
	}
	     
    public void setContent(String content) {
	    if (contentView != null) {
		    contentView.setText(content);
		}
	}

	/**
	 * The cover goes through loadImage and the avatar through displayImage of the shared
	 * ImageLoader2 instance. Either load is skipped when its view is absent from the layout.
	 */
	public void loadImages(String smaImg, String userIconUrl) {
		if (coverView != null) {
			ImageLoader2.getInstance().loadImage(context, smaImg, coverView);
		}
		if (portraitView != null) {
			ImageLoader2.getInstance().displayImage(context, userIconUrl, portraitView);
		}
	}

	public void setCount(String count) {
		if (countView != null) {
			countView.setText(count);
		}
	}
	
	public void setPosition(int position) {
		this.position = position;
		// A new listener replaces the previous one on every bind. It reads
		// CollViewHolder.this.position when tapped, so a recycled row opens the item it currently
		// shows.
		layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关联 ProjectDetailsActivity
                Intent intent = new Intent(context, ProjectDetailsActivity.class);
                // The detail screen receives only the project's collNo, under the key "collNo".
                intent.putExtra("collNo", collList.get(CollViewHolder.this.position).getCollNo());
                context.startActivity(intent);
            }
        });
    }
	
	public void setPublisher(String publisher) {
		if (publisherView != null) {
			publisherView.setText(publisher);
		}
	}
	
	public void setStatus(String status) {
		// A null or empty status hides the label. With exactly one item, the label is white with
		// home_blue text. With any other count the colours are swapped: home_blue background and
		// white text.
		if (statusView != null && !TextUtils.isEmpty(status)) {			
			if (getItemCount() == 1) {
				statusView.setText(status);
				statusView.setBackgroundColor(context.getResources().getColor(R.color.white));
				statusView.setTextColor(context.getResources().getColor(R.color.home_blue));
				statusView.setVisibility(View.VISIBLE);
			} else {
                statusView.setBackgroundColor(context.getResources().getColor(R.color.home_blue));
                statusView.setTextColor(context.getResources().getColor(R.color.white));
				statusView.setText(status);
				statusView.setVisibility(View.VISIBLE);
			}
		} else {
			statusView.setVisibility(View.GONE);
		}
		
	}

}
}
