/*
 * Feeds a grid of new-user entries. Each cell shows the entry's first image URL and its name. A
 * tap opens VortexUtil's image browser on the entry's full URL list, starting at index 0, and
 * passes the cell's ImageView. Both the display step and the tap check that the list is non-null
 * and non-empty, so entries without images show a blank tile and ignore taps.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.bean.NewUserInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 新手专区宫格：每项显示第一张图和名称，点击后浏览该项的全部图片。
 */
public class NewUserAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewUserInfo> users;

	public NewUserAdapter(Context context, ArrayList<NewUserInfo> users) {
		this.context = context;
		this.users = users;
	}

	public void setData(ArrayList<NewUserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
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

		final NewUserInfo info = users.get(position);
		// Captured as final so the click listener passes the ImageView of this cell to the
		// browser.
		final ImageView image = holder.image;
		if (info.getImgUrl() != null && info.getImgUrl().size() > 0) {
			ImageLoader2.getInstance().displayImage(context, info.getImgUrl().get(0), image);
		} else {
			// Clearing the drawable keeps a recycled cell from showing the previous entry's
			// picture.
			image.setImageDrawable(null);
		}
		holder.name.setText(info.getName());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again at click time, since the listener reads the list from info when
				// tapped.
				if (info.getImgUrl() != null && info.getImgUrl().size() > 0) {
					VortexUtil.openImageBrowser(context, 0, info.getImgUrl(), image);
				}
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		LinearLayout root;
		ImageView image;
		TextView name;

		ViewHolder(Context context) {
			image = new ImageView(context);
			// ItemViews.tile builds the root around the image with size 100, and the name line is
			// appended below.
			root = ItemViews.tile(context, image, 100);
			name = new TextView(context);
			name.setSingleLine(true);
			root.addView(name);
		}
	}

}
