/*
 * Shows stars as rows of an icon and a nickname and routes touches on each row to one shared
 * GestureDetector. getView caches row views in StarViewHolder, hands the bound star to the single
 * StarGestureListener and installs a new touch listener on the row background. Because there is
 * one listener, its star field holds whichever star was bound last, which is not necessarily the
 * star in the row being touched.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * Function:明星的图片和昵称
 */
public class StarAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StartInfo> stars;
	private LayoutInflater inflater;
	/**
	 * Shared across rows and overwritten on each getView call.
	 */
	StarViewHolder viewHolder = null;
	private GestureDetector detector;
	StarGestureListener gestureListener;

	public StarAdapter(Context context,
			ArrayList<StartInfo> stars) {
		this.context = context;
		this.stars = stars;
		inflater = LayoutInflater.from(this.context);
		gestureListener = new StarGestureListener();
		// One detector and one listener serve every row of this adapter.
		detector = new GestureDetector(this.context, gestureListener);
	}

	public void setData(ArrayList<StartInfo> stars) {
		this.stars = stars;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stars == null ? 0 : stars.size();
	}

	@Override
	public Object getItem(int arg0) {
		return stars.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.market_hot_star1_item, null);
			viewHolder = new StarViewHolder();
			viewHolder.background = (LinearLayout) convertView
					.findViewById(R.id.layoutBg);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.imgViewIcon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.bindListeners();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StarViewHolder) convertView.getTag();
		}
		final StartInfo star = stars.get(position);
		gestureListener.setStar(star);
		viewHolder.setPosition(position);
		viewHolder.name.setText(stars.get(position)
						.getNickName());
		ImageLoader2.getInstance().displayImage(
				context, stars.get(position).getIconUrl(),
				viewHolder.icon);
		// A new touch listener replaces the previous one each time a row is bound.
		viewHolder.background.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Every listener callback returns false, so the detector reports events as
				// unhandled and onTouch returns false, leaving the touch to the view's own
				// handling.
				return detector.onTouchEvent(event);
			}
		});

		return convertView;
	}

	final class StarViewHolder {
		LinearLayout background;
		ImageView icon ;
		TextView name;
		int position;
		public void setPosition(int position) {
			this.position = position;
		}

		public void bindListeners() {
		}
	}

	/**
	 * 手势监听类
	 */
	class StarGestureListener implements GestureDetector.OnGestureListener {
		StartInfo star;

		/**
		 * Called from getView on each bind, so it holds the most recently bound star.
		 */
		public void setStar(StartInfo star) {
			this.star = star;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			if (e2.getX() - e1.getX() > 20) {

			}
			if (e1.getX() - e2.getX() > 20) {


			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;

		}

	}
}
