/*
 * Lists project videos with poster, title and count, highlighting the row whose position string
 * equals selectedId. Tapping a row posts a Message with the video and its position to the handler.
 * It then stores that position as the new selection and redraws, so the highlight moves. Rows are
 * recycled through a tagged holder whose position is refreshed on every bind.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectVideoInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;	
	private ArrayList<ProjectVideoInfo> videos;	
	private Handler handler;
	/**
	 * Holds a row position as a decimal string, such as "2" for the third row. It must not be
	 * null, because getView calls equals on it.
	 */
	private String selectedId;
	
	public VideoListAdapter(Context context, ArrayList<ProjectVideoInfo> videos, Handler handler, String selectedId) {
		
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		this.selectedId = selectedId;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		refresh();
	}
	
	public void setVideos(ArrayList<ProjectVideoInfo> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_list_item, parent, false);
			viewHolder = new VideoViewHolder();
			viewHolder.posterView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.txtCounts);
			viewHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			viewHolder.setItemClickListener();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (VideoViewHolder) convertView.getTag();
		}
		// Both branches set a background, so a recycled row never keeps the highlight of the row
		// it showed before. Position 2 is highlighted only when selectedId is "2".
		if (selectedId.equals("" + position)) {
			viewHolder.bgLayout.setBackground(
					context.getResources()
							.getDrawable(R.drawable.drawable_gray2));
		}
		else {
			viewHolder.bgLayout.setBackground(
					context.getResources()
							.getDrawable(R.drawable.center_selector));
		}
		viewHolder.setPosition(position);
		viewHolder.nameView.setText(videos.get(position).getTitle());
		viewHolder.countView.setText("" + videos.get(position).getCount());
		ImageLoader2.getInstance().loadImage(context, videos.get(position).getIconUrl(), viewHolder.posterView);
		return convertView;
	}
	
	final class VideoViewHolder {
		private ImageView posterView;
		private TextView nameView;
		private TextView countView;
		
		private RelativeLayout bgLayout;
		private int position;
		
		public void setItemClickListener() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// what is 69904, arg1 is the row position and obj is the video. handler must
					// be non-null here.
					msg.what = 69904;
					msg.arg1 = position;
					msg.obj = videos.get(position);
					handler.sendMessage(msg);
					// Runs after the message is sent. setSelectedId calls notifyDataSetChanged, so
					// visible rows rebind and the gray background moves to this row.
					setSelectedId("" + position);
				}
			});
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
