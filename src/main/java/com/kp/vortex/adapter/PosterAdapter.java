/*
 * Shows a list of poster image URLs, one image per row, and opens an image browser at the poster
 * that was tapped. Each row's holder keeps the position it was last bound to. Because of that, the
 * single click listener set at inflation still reports the right index after the row is recycled.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class PosterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;	
	private ArrayList<String> posters;	
	private Handler handler;
	
	public PosterAdapter(Context context, ArrayList<String> posters, Handler handler) {
		
		this.context = context;
		this.posters = posters;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return posters == null ? 0 : posters.size();
	}

	@Override
	public Object getItem(int position) {
		return posters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PosterViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poster_array_item, parent, false);
			viewHolder = new PosterViewHolder();
			viewHolder.posterView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			viewHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			// Attached once per inflated row, and the handler reads the holder's position field,
			// which setPosition refreshes on every bind.
			viewHolder.setItemClickListener();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (PosterViewHolder) convertView.getTag();
		}
		viewHolder.setPosition(position);
		ImageLoader2.getInstance().loadImage(context, posters.get(position), viewHolder.posterView);
		return convertView;
	}
	
	final class PosterViewHolder {
		private ImageView posterView;
		private RelativeLayout bgLayout;
		private int position;
		
		public void setItemClickListener() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The browser gets a fresh list of the URLs taken at click time, and position
					// selects the starting image, with posterView passed along.
					ArrayList<String> bannerImgList = new ArrayList<>();
					for (int i = 0; i < posters.size(); i++) {
						bannerImgList.add(posters.get(i));
					}
					VortexUtil.openImageBrowser(context, position, bannerImgList, posterView);
					
				}
			});
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
