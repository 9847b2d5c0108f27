/*
 * Feeds a project grid. Each tile shows the horizontal poster from getImgUrlHOR, the collection
 * name, and a line built from the supporter count and completion. A tap opens
 * ProjectDetailsActivity with the collNo extra. setData swaps the list and redraws; a null list
 * shows no tiles.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 项目宫格：海报、项目名、支持人数与完成度；点击打开项目详情。
 */
public class ProjectGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProjectBaseInfo> projects;
	private Handler handler;

	public ProjectGridAdapter(Context context, ArrayList<ProjectBaseInfo> projects, Handler handler) {
		this.context = context;
		this.projects = projects;
		this.handler = handler;
	}

	public void setData(ArrayList<ProjectBaseInfo> projects) {
		this.projects = projects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return projects == null ? 0 : projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = holder.root;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProjectBaseInfo info = projects.get(position);
		ImageLoader2.getInstance().displayImage(context, info.getImgUrlHOR(), holder.poster);
		holder.name.setText(info.getCollName());
		// Example: supporters "12" and complete "80%" give "12人支持  80%". A null supporter count
		// reads "0", and a null completion drops the suffix together with its two spaces.
		String supporters = info.getSupporters() == null ? "0" : info.getSupporters();
		holder.desc.setText(supporters + "人支持"
				+ (info.getComplete() == null ? "" : "  " + info.getComplete()));

		// Replaced on every bind, so a recycled tile opens the project it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectDetailsActivity.class);
				intent.putExtra("collNo", info.getCollNo());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		LinearLayout root;
		ImageView poster;
		TextView name;
		TextView desc;

		ViewHolder(Context context) {
			poster = new ImageView(context);
			// ItemViews.tile builds the root around the poster with size 100, and the name and
			// description lines are appended below it.
			root = ItemViews.tile(context, poster, 100);
			name = new TextView(context);
			name.setSingleLine(true);
			root.addView(name);
			desc = new TextView(context);
			root.addView(desc);
		}
	}

}
