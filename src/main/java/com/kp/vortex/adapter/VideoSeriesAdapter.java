/*
 * Shows one row per video labeled with its orderBy value and highlights the row whose orderBy
 * equals selectedOrderBy. A click posts the video to the handler, makes its orderBy the new
 * selection and redraws the list. Matching is done by orderBy text, so rows that share a value are
 * highlighted together.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectVideoInfo;

import java.util.ArrayList;

public class VideoSeriesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;	
	private ArrayList<ProjectVideoInfo> videos;	
	private Handler handler;
	/**
	 * Must not be null, since bindPosition calls equals on it.
	 */
	private String selectedOrderBy;
	
	public VideoSeriesAdapter(Context context, ArrayList<ProjectVideoInfo> videos, Handler handler, String selectedOrderBy) {
		
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		this.selectedOrderBy = selectedOrderBy;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void setSelectedOrderBy(String selectedOrderBy) {
		this.selectedOrderBy = selectedOrderBy;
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
		SeriesViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_series_item, parent, false);
			viewHolder = new SeriesViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.layoutBg);
			viewHolder.setItemClickListener();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (SeriesViewHolder) convertView.getTag();
		}
		// The default background is set before bindPosition, which may then replace it with the
		// highlight. Reversing the two calls would erase the highlight, and dropping the reset
		// would leave a recycled row gray.
		viewHolder.bgLayout.setBackground(
				context.getResources()
						.getDrawable(R.drawable.center_selector));
		viewHolder.bindPosition(position);
		viewHolder.nameView.setText(videos.get(position).getOrderBy());		
		return convertView;
	}
	
	final class SeriesViewHolder {
		private TextView nameView;
		private LinearLayout bgLayout;
		private int position;
		
		public void setItemClickListener() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// obj is the video and arg1 is not set, so it keeps the default 0 of a new
					// Message.
					msg.what = 69906;
					msg.obj = videos.get(position);
					handler.sendMessage(msg);
					setSelectedOrderBy(videos.get(position).getOrderBy());
				}
			});
		}
		
		/**
		 * Stores the position for the click listener and applies the gray background only on a
		 * match, since the unselected background comes from getView.
		 */
		public void bindPosition(int position) {
			this.position = position;
						
			String orderBy = videos.get(position).getOrderBy();
			
			if (selectedOrderBy.equals(orderBy)) {
				bgLayout.setBackground(
						context.getResources()
								.getDrawable(R.drawable.drawable_gray2));
			}
		}
	}
}
