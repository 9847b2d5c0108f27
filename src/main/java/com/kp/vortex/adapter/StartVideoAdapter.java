/*
 * Lists video entries in two modes. In normal mode a row shows its normal view. In edit mode it
 * shows a publish view with either a formatted date or a deletion reason. getView inflates a row
 * once, caches its views in a VideoViewHolder via the tag, and sizes the video frame from the
 * screen width. It then binds thumbnail, counts, VIP tag, title, publisher, avatar and a click
 * that opens the video detail screen. setItems keeps the current mode, and only setItemsWithMode
 * changes it.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartVideoAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<StartVideoInfo> items;
	private final LayoutInflater inflater;
	
	//发布界面列表

	private boolean editMode;

	public StartVideoAdapter(Context context,
			ArrayList<StartVideoInfo> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setItems(ArrayList<StartVideoInfo> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public void setItemsWithMode(ArrayList<StartVideoInfo> items,
			boolean editMode) {
		this.editMode = editMode;
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;

		if (convertView == null) {
			// Passing the parent with attach=false lets the row root's layout attributes apply
			// without adding it to the list here.
			convertView = inflater.inflate(R.layout.start_video_list_item2,
					parent, false);
			holder = new VideoViewHolder();

			holder.background = (LinearLayout) convertView
					.findViewById(R.id.ll_bg);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avator);
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.publisher = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.videoLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlVideo);
			holder.videoLayout.setVisibility(View.VISIBLE);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_image1);
			
			holder.viewCount = (TextView) convertView.findViewById(R.id.tv_see1);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_comment1);
			holder.vipTag=(TextView)convertView.findViewById(R.id.tv_vip1);
			holder.normalView = (LinearLayout) convertView
					.findViewById(R.id.ll_normal_view);
			holder.publishView = (LinearLayout) convertView
					.findViewById(R.id.ll_mypublish_view);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			// The frame size comes from the screen width and is set once per inflated row. For a
			// 1080 px wide screen, width is (int)(1080 × 0.49) = 529 and height is (int)(1080 ×
			// 0.312) = 336. The cast needs rlVideo's parent to be a LinearLayout.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.videoLayout
					.getLayoutParams();
			ll.height = (int) (dm.widthPixels * 0.312);
			ll.width = (int) (dm.widthPixels * 0.49);
			holder.videoLayout.setLayoutParams(ll);
			convertView.setTag(holder);

		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		// Any exception while binding is swallowed. Binding stops there, and the rest of the row
		// keeps whatever it showed before.
		try {
			if (editMode) {
				holder.publishView.setVisibility(View.VISIBLE);
				holder.normalView.setVisibility(View.GONE);
				try {
				// isDel "0" shows onTm (epoch millis) as yyyy-MM-dd in gray. Any other value shows
				// "删除理由：" plus delDesc in red. A null isDel or non-numeric onTm throws, and the
				// inner catch then clears the text.
				if (items.get(position).getIsDel().equals("0")) {

					holder.contentText.setTextColor(ContextCompat.getColor(context,
							R.color.gray3));
					holder.contentText.setText(DateUtils.formatMillis(Long
							.valueOf(items.get(position).getOnTm()),
							"yyyy-MM-dd"));
				} else {
					holder.contentText.setTextColor(ContextCompat.getColor(context,
							R.color.red));
					holder.contentText.setText("删除理由："
							+ items.get(position).getDelDesc());
				}
				} catch (Exception e) {
					holder.contentText.setText("");
				}
			} else {
				holder.publishView.setVisibility(View.GONE);
				holder.normalView.setVisibility(View.VISIBLE);
			}
			holder.setPosition(position);
			holder.loadThumbnail(items.get(position).getSmaImg());

			holder.setViewCount(items.get(position).getViewCounts());
			// The VIP tag shows only when feeFlg is non-empty and not "0". For example, "1" shows
			// "VIP", while "" or "0" hides it.
			if(!TextUtils.isEmpty(items.get(position).getFeeFlg())&&!items.get(position).getFeeFlg().equals("0")){
				holder.setVipTag("VIP");
			}else{
				holder.setVipTag("");
			}
			holder.setCommentCount(items.get(position).getDiscussCounts());
			holder.setPosition(position);
			holder.setTitle(items.get(position).getTitle());
			holder.setPublisher(items.get(position).getNickName());
			holder.loadAvatar(items.get(position).getUserIconUrl());

			if (holder.background != null) {
				// The click reads the item at the captured position when tapped and passes its
				// videoId to the detail screen.
				holder.background.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								StartVideoDetailsActivity.class);
						intent.putExtra("videoId",
								items.get(position).getVideoId());
						context.startActivity(intent);

					}
				});
			}
		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Holds one row's views. The setters skip views the layout lacks, except setVipTag's hide
	 * branch.
	 */
	final class VideoViewHolder {
		LinearLayout normalView;
		LinearLayout publishView;
		TextView contentText;

		private LinearLayout background;
		ImageView avatar;
		TextView title;
		TextView publisher;
		RelativeLayout videoLayout;
		ImageView thumbnail;
		TextView viewCount;
		TextView commentCount;
		TextView vipTag;

		private int position;

		public VideoViewHolder() {

		}
		public void setPosition(int position) {
			this.position = position;
		}
		public void loadAvatar(String path) {
			if (avatar != null) {
				ImageLoader2.getInstance().displayImage(context, path, this.avatar);


			}

		}


		public void setTitle(String title) {
			if (this.title != null) {
				this.title.setText(title);
			}

		}
		public void setPublisher(String publisher) {
			if (this.publisher != null) {
				this.publisher.setText(publisher);
			}

		}
		public void loadThumbnail(String path) {
			if (thumbnail != null) {
				ImageLoader2.getInstance().loadImage(context, path,
						thumbnail);
			}
		}
		public void setViewCount(String count) {
			if (viewCount != null) {
				viewCount.setText(count);
			}
		}
		public void setCommentCount(String count) {
			if(commentCount!=null){
				commentCount.setText(count);
			}

		}
		/**
		 * Empty text hides the tag, so callers pass "" to hide it.
		 */
		public void setVipTag(String s) {
			if(vipTag!=null&&!TextUtils.isEmpty(s)){
				vipTag.setText(s);
				vipTag.setVisibility(View.VISIBLE);
			}else{
				vipTag.setVisibility(View.GONE);
			}
		}

	}
	

	
}
