/*
 * Shows a list of news items with title, display time and comment count, and opens
 * NewsDetailActivity for the tapped item. The click listener is attached once per inflated row and
 * reads the item through the holder's position. getView updates that position on every bind, so a
 * recycled row opens the item it currently shows.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.NewsDetailActivity;
import com.kp.vortex.bean.NewsInfo;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

	private ArrayList<NewsInfo> newsList;
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;

	public NewsListAdapter(Context context, ArrayList<NewsInfo> newsList,
			Handler handler) {
		this.context = context;
		this.newsList = newsList;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list reference and redraws; a null list shows no rows.
	 */
	public void setNewsList(ArrayList<NewsInfo> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return null == newsList ? 0 : newsList.size();
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.message_item, parent, false);
			holder = new NewsViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txtTitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.txtCommentCount);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.layoutBg);

			holder.bindClickListener();
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		// Must be refreshed on every bind, including for recycled views, or a tap would open the
		// item the view showed before.
		holder.setPosition(position);

		holder.titleView.setText(newsList.get(position).getTitle());
		holder.timeView.setText(newsList.get(position).getDisplayTime());

		// The count is shown as a bare number, including 0.
		int replyNum = newsList.get(position).getCommentCount();

		if (replyNum > 0) {
			holder.commentCountView.setText(replyNum + "");
		} else {
			holder.commentCountView.setText(replyNum + "");
		}
		return convertView;
	}

	final class NewsViewHolder {

		private int position;

		private TextView titleView;

		private TextView timeView;

		private TextView commentCountView;

		private LinearLayout itemLayout;

		public void bindClickListener() {

			// The item is looked up at tap time, so a list replaced through setNewsList is used.
			// Only its newsId travels to the detail screen, as the "newsId" extra.
			itemLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(context, NewsDetailActivity.class);
					i.putExtra("newsId", newsList.get(position).getNewsId());
					context.startActivity(i);
				}
			});
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
