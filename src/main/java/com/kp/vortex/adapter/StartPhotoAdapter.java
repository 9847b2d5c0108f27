/*
 * Binds StartPhotoInfo records into photo cards with a cover, publisher avatar, title, view and
 * comment counts, and an optional VIP badge. A myPublishMode flag, set at construction or by the
 * two-argument setPhotos, switches each card between the normal footer and a publish footer
 * showing either the publish date or a red deletion reason. Card size is computed once per
 * inflated view from the screen width, and tapping a card opens StartPhotoDetailsActivity with the
 * photoId extra.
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
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartPhotoAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private ArrayList<StartPhotoInfo> photos = null;
	private boolean myPublishMode;

	public StartPhotoAdapter(Context context, ArrayList<StartPhotoInfo> photos,boolean myPublishMode) {
		this.myPublishMode = myPublishMode;
		this.context = context;
		this.photos = photos;
		this.inflater = LayoutInflater.from(context);
	}

	public void setPhotos(ArrayList<StartPhotoInfo> photos) {
		this.photos = photos;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Setting mode and list together with one redraw keeps every visible card in step with the new
	 * mode.
	 */
	public void setPhotos(ArrayList<StartPhotoInfo> photos,boolean myPublishMode) {
		this.myPublishMode = myPublishMode;
		this.photos = photos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_more_list_item1,
					parent, false);
			holder = new PhotoViewHolder();

			holder.layoutBg = (LinearLayout) convertView.findViewById(R.id.llLayoutBg);
			holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rlImage);
			holder.portraitView = (ImageView) convertView.findViewById(R.id.imgViewPortrait);
			holder.coverView = (ImageView) convertView.findViewById(R.id.imgViewCover);
			holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
			holder.seeCountView = (TextView) convertView.findViewById(R.id.txtSeeCount);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.txtCommentCount);
			holder.publisherView = (TextView) convertView.findViewById(R.id.txtPublisher);
			holder.contentView = (TextView) convertView.findViewById(R.id.txtContent);
			
			holder.normalView= (LinearLayout) convertView.findViewById(R.id.ll_normal_view);
			holder.myPublishView= (LinearLayout) convertView.findViewById(R.id.ll_mypublish_view);
			holder.deleteReasonView=(TextView) convertView.findViewById(R.id.tv_content);
			
			// Sizing depends only on screen width, so it happens only on inflation: the image area
			// is 48% of the width wide and 64% tall, so 1080 px gives 518 by 691 px, and the cover
			// gets the same size, centre-cropped.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// These casts assume rlImage sits in a LinearLayout and coverView in a RelativeLayout
			// in this item layout; otherwise inflation-time binding throws ClassCastException.
			LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) holder.rlImage.getLayoutParams();
			int screenWidth = dm.widthPixels;
			imageLp.height = (int) (screenWidth*0.64);
			imageLp.width = (int) (screenWidth*0.48);
			holder.rlImage.setLayoutParams(imageLp);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
			layoutParams.width = imageLp.width;
			layoutParams.height = imageLp.height;
			holder.coverView.setLayoutParams(layoutParams);
			holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		
		// The outer catch stops an exception from one record leaving getView, so binding halts at
		// the failing step and the card is still returned.
		try {
			// Any non-empty value other than "0" counts as billed and shows the VIP badge, while
			// null, empty or "0" hides it.
			if(!TextUtils.isEmpty(photos.get(position).getIsBilled())
					&&!photos.get(position).getIsBilled().equals("0")){
				holder.setStatus("VIP");
			}else{
				holder.setStatus("");
			}
			
			
			if(myPublishMode){
				holder.myPublishView.setVisibility(View.VISIBLE);
				holder.normalView.setVisibility(View.GONE);
				try {
				// An isDel of "0" shows the getOnTm publish time as yyyy-MM-dd in gray, and any
				// other value shows the deletion reason in red; a null isDel or non-numeric onTm
				// throws, and the inner catch blanks the text.
				if(photos.get(position).getIsDel().equals("0")){
					holder.deleteReasonView.setTextColor(ContextCompat.getColor(context, R.color.gray3));
					holder.deleteReasonView.setText(DateUtils.formatMillis(
		                  Long.valueOf(photos.get(position).getOnTm()), "yyyy-MM-dd"));
				}else{
					holder.deleteReasonView.setTextColor(ContextCompat.getColor(context, R.color.red));
					holder.deleteReasonView.setText("删除理由："+photos.get(position).getDelDesc());
				}
				} catch (Exception e) {
					holder.deleteReasonView.setText("");
				}
			}else{
				holder.myPublishView.setVisibility(View.GONE);
				holder.normalView.setVisibility(View.VISIBLE);
			}
			
			holder.setPosition(position);
			// The avatar URL is joined with "" so a null becomes the text "null", while the cover
			// URL is passed as is.
			holder.loadImages(photos.get(position).getSmlIconUrl(), photos
					.get(position).getUserIconUrl() + "");
			holder.setContent(photos.get(position).getTitle() + "");
			holder.setCommentCount(photos.get(position).getDiscussCounts()
					+ "");
			holder.setSeeCount(photos.get(position).getViewCounts() + "");
			holder.setPublisher(photos.get(position).getNickName() + "");

			// The listener is replaced on each bind and captures the final position, so a recycled
			// card opens its current photo.
			holder.layoutBg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							StartPhotoDetailsActivity.class);
					intent.putExtra("photoId", photos.get(position).getPhotoId());
					context.startActivity(intent);

				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	final class PhotoViewHolder {
		private LinearLayout layoutBg;
		private RelativeLayout rlImage;
		private ImageView portraitView; // 用户头像
		private ImageView coverView; // 封面
		private TextView statusView;
		private TextView seeCountView;
		private TextView commentCountView;
		private TextView publisherView;
		private TextView contentView;
		public int position;
		
		LinearLayout normalView;
		LinearLayout myPublishView;
		TextView deleteReasonView;
		
		public void setPosition(int position) {
			this.position = position;
		}

		public void setContent(String content) {
			if (contentView != null)
				contentView.setText(content);
		}

		/**
		 * The cover goes through loadImage and the avatar through displayImage on the same loader,
		 * and each is skipped if its view is absent from the layout.
		 */
		public void loadImages(String coverUrl, String portraitUrl) {
			if (coverView != null)
				ImageLoader2.getInstance().loadImage(context, coverUrl,
						coverView);
			if (portraitView != null)
				ImageLoader2.getInstance().displayImage(context, portraitUrl,
						portraitView);
		}

		public void setCommentCount(String count) {
			if (commentCountView != null)
				commentCountView.setText(count);
		}

		public void setSeeCount(String count) {
			if (seeCountView != null)
				seeCountView.setText(count);
		}

		public void setPublisher(String publisher) {
			if (publisherView != null)
				publisherView.setText(publisher);
		}

		/**
		 * An empty status hides the badge instead of showing blank text, which is how the VIP
		 * check hides it for non-billed photos by passing "".
		 */
		public void setStatus(String statusString) {
			if (statusView != null && !TextUtils.isEmpty(statusString)) {
				statusView.setText(statusString);
				statusView.setVisibility(View.VISIBLE);
			}else{
				statusView.setVisibility(View.GONE);
			}
		}
	}
}
