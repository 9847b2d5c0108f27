/*
 * Shows a ranked list of camp entries, each row with a poster, rank, nickname, vote count and a
 * vote button. setData swaps in a new list together with collNo and actNo, and the row click
 * handlers read those fields when clicked. getView reuses each row view through a TopViewHolder
 * kept as its tag. It rebinds all fields and both click listeners on every call, so a recycled row
 * never keeps the previous entry or its target.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.PerformerDetailActivity;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CampTopAdapter extends BaseAdapter {

	
	private Context context;
	private ArrayList<CampTopInfo> campTops;	
	
	private Handler handler;
		
	private LayoutInflater inflater;
	private TopViewHolder holder = null;
	/**
	 * Set only by setData. Until it is called, both are null and are passed on as null to the
	 * detail screen and the vote call.
	 */
	private String collNo,actNo;
	
	
	public CampTopAdapter(Context context, ArrayList<CampTopInfo> campTops,
								Handler handler) {
		this.context = context;
		this.campTops = campTops;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Replaces the list and both identifiers, then notifies so visible rows rebind. Listeners made
	 * earlier read these fields at click time, so they also see the new values.
	 */
	public void setData(ArrayList<CampTopInfo> campTops, String collNo, String actNo) {
		this.collNo = collNo;
		this.campTops = campTops;
		this.actNo = actNo;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return campTops==null ? 0 : campTops.size();
	}

	@Override
	public Object getItem(int position) {
		return campTops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.top_list_item, null);
			holder = new TopViewHolder();
			
			holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_no);
			holder.voteButton = (Button) convertView.findViewById(R.id.bt_vote);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			
			holder.init();
			convertView.setTag(holder);
			
		} else {
			holder = (TopViewHolder) convertView.getTag();
		}
		
		ImageLoader2.getInstance().displayImage(context, campTops.get(position).getIconUrl(), holder.poster);
		// Concatenating with "" turns the rank into a String for setText.
		holder.rank.setText(campTops.get(position).getRanking() + "");
		holder.name.setText(campTops.get(position).getNickName() + "");
		//截取投票数后显示
		String voteCount = VortexUtil.formatYi(campTops.get(position).getCount4Ranking() + "", true);
		holder.count.setText(voteCount + "票");
		holder.setPosition(position);
		// A new listener on every bind captures this row's position. It opens the detail screen
		// with lastVoteNum as "grade", collNo, actNo and the entry. The entry is cast to
		// Serializable, so CampTopInfo must implement it for the click to work.
		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, PerformerDetailActivity.class);
				intent.putExtra("grade", CampMarketActivity.lastVoteNum);
				intent.putExtra("collNo", collNo);
				intent.putExtra("campInfo",(Serializable)campTops.get(position));
				intent.putExtra("actNo", actNo);
				context.startActivity(intent);
			}
			
		});
		
		holder.voteButton.setEnabled(true);
		holder.voteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is disabled before voting, so it cannot start a second vote. It is
				// enabled again whenever the row is bound.
				v.setEnabled(false);
				// The vote call gets the entry, collNo and lastVoteNum, but not actNo.
				VortexUtil.openCampVote(context, campTops.get(position), collNo,CampMarketActivity.lastVoteNum);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the views of one inflated row so findViewById runs once per row view, not on every
	 * bind.
	 */
	final  class TopViewHolder {
		
		//投票背景
        RelativeLayout background;
        //封面
		ImageView poster;
		//排名
		TextView rank;
		//名字
		TextView name;
		//人气
		TextView count;

		//投票
		Button voteButton;
		
		private int position;

		public void init() {
		
		}

		public void setPosition(int position) {
			this.position = position;
		}
		
	}
}
