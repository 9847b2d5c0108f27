/*
 * Lists activities as poster images and opens the matching screen when a row is tapped. getView
 * reuses recycled rows through ActViewHolder, loads each poster from its icon URL and stores the
 * row's current position in the holder. The click listener is attached once per inflated row and
 * reads that position at tap time, so it acts on the item the row currently shows.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.bean.ActInfo;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.modules.stock.activity.RightsDealActivity;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * Function:活动
 */
public class ActAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ActInfo> acts;
	private LayoutInflater inflater;
	private Handler handler;
	private ProjectBaseInfo projectInfo;

	public ActAdapter(Context context, ArrayList<ActInfo> acts,
			Handler handler) {
		this.context = context;
		this.acts = acts;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list and redraws; a null list gives zero rows.
	 */
	public void setData(ArrayList<ActInfo> acts,ProjectBaseInfo projectInfo) {
		this.projectInfo = projectInfo;
		this.acts = acts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return acts == null ? 0 : acts.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getCount, this does not guard against a null list.
		return acts.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_item, parent, false);
			viewHolder = new ActViewHolder();
			viewHolder.poster = (ImageView) convertView
					.findViewById(R.id.imgViewPoster);
			viewHolder.background = (RelativeLayout)convertView.findViewById(R.id.layoutBg);
			viewHolder.setClickListener();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActViewHolder) convertView.getTag();
		}
		// Updating the position on every bind keeps the single listener attached at inflation
		// pointed at the current item.
		viewHolder.setPosition(position);
		ImageLoader2.getInstance().loadImage(context, acts.get(position).getActIcon(), viewHolder.poster);
		return convertView;
	}

	final class ActViewHolder {
		private ImageView poster;
        private RelativeLayout background;
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setClickListener() {
            background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The emptiness check must come first, because a switch on a null String
					// throws NullPointerException; a null or empty type goes to the web page
					// branch instead.
					if(!TextUtils.isEmpty(acts.get(position).getActType())){
						switch (acts.get(position).getActType()) {
						case "MOV-VOTE":
							Intent intent = new Intent();
							intent.setClass(context, CampMarketActivity.class);
							intent.putExtra("actNo", acts.get(position).getActNo());
							context.startActivity(intent);
							break;
						// Recruit activities pass the act number as parentNo.
						case "MOV-RECR":
							Intent intent2 = new Intent();
							intent2.setClass(context, CampRecuritActivity.class);
							intent2.putExtra("parentNo", acts.get(position).getActNo());
							context.startActivity(intent2);
							break;
						// TRADE rows reuse the act number as the stock code.
						case "TRADE":
							Intent intent3 = new Intent();
							intent3.setClass(context, RightsDealActivity.class);
							intent3.putExtra("stockCode", acts.get(position).getActNo());
							context.startActivity(intent3);
							break;
						// Any other type opens the item's URL together with its name.
						default:
							VortexUtil.openWebPage(context, acts.get(position).getActUrl(),
									acts.get(position).getActName());
							break;
						}
					}else{
						VortexUtil.openWebPage(context, acts.get(position).getActUrl(),
								acts.get(position).getActName());
					}

				}
			});
		}

	}
}
