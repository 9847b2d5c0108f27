/*
 * Supplies share-target rows, each pairing a title from a string list with the icon at the same
 * index in a typed-array resource. getView reuses rows through a ViewHolder stored as the view
 * tag.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;

public class ShareFriendAdapter extends BaseAdapter {

	Context context;
	
	protected LayoutInflater inflater;
	
	ArrayList<String> titles;
	
	private TypedArray icons;
	
	public ShareFriendAdapter(Context context, ArrayList<String> titles, int iconsResId) {
		this.context = context;
		this.titles = titles;
		this.inflater = LayoutInflater.from(this.context);
		// The typed array is read once here. Titles and icons must be in the same order and the
		// array at least as long as the list, because getView indexes both by the same position.
		icons = context.getResources().obtainTypedArray(iconsResId);
	}
	
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data, so callers must work from the position itself.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialg_share2friend_item,null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position picks both the drawable and the title, so row 2 shows the third icon beside
		// the third title.
		holder.iconView.setImageDrawable(icons.getDrawable(position));
		holder.titleView.setText(titles.get(position));
		return convertView;
	}
	
	private class ViewHolder {
		
		ImageView iconView;
		
		TextView titleView;
	}

}
