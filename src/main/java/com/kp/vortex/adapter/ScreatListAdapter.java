/*
 * Lists message threads; each row shows the sender avatar, nickname, last content, relative send
 * time and an unread dot. The list is held by reference and replaced through setData. getView
 * recycles rows through a ViewHolder kept as the view tag. On every bind it attaches a click
 * listener that opens ScreatMessageChatActivity for that row's user and channel.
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
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.bean.ScreatListInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class ScreatListAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Shared across calls: each getView reassigns it to the holder of the row being bound, so it
	 * refers to the current row only during that call.
	 */
	private ViewHolder holder = null;
	
	private ArrayList<ScreatListInfo> items;
	
	private Handler handler;
	
	public ScreatListAdapter(Context context, ArrayList<ScreatListInfo> items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<ScreatListInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screat_list_item, null);
			holder = new ViewHolder();
			//图标
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			//序号
			holder.noView = (TextView) convertView.findViewById(R.id.tv_no);
			//发布时间
			holder.timeButton = (Button) convertView.findViewById(R.id.bt_vote);
			//昵称
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			//信息内容
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_count);
			//背景布局
			holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			//未读标志
			holder.dotView = (ImageView) convertView.findViewById(R.id.iv_dot);

			holder.init();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader2.getInstance().displayImage(context, items.get(position).getIconUrl(), holder.iconView);
		// Concatenating with "" turns a null nickname or content into the text "null" instead of
		// passing null to setText.
		holder.nameView.setText("" + items.get(position).getNickName());
		holder.contentView.setText("" + items.get(position).getContent());
		String time = DateUtils.relativeTime(items.get(position).getSendTm());
		holder.setPosition(position);
		// The time button shows the message's relative send time.
		holder.timeButton.setText("" + time);
		// A read state of "1" shows the dot and any other value hides it, which also resets
		// recycled rows. equals is called on the state itself, so the state must not be null.
		if(items.get(position).getReadState().equals("1")){
			holder.dotView.setVisibility(View.VISIBLE);
		}else {
			holder.dotView.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind and captures this call's position, so a recycled
		// row opens the thread it currently shows. The chat screen receives the nickname as
		// "userName", plus "chId" and "userId".
		holder.layoutBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, ScreatMessageChatActivity.class);
				intent.putExtra("userName",items.get(position).getNickName());
				intent.putExtra("chId",items.get(position).getChId());
				intent.putExtra("userId",items.get(position).getUserId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	final class ViewHolder {
		ImageView iconView;
		
		TextView noView;
		
		TextView nameView;
		
		TextView contentView;
		
		Button timeButton;
		
		RelativeLayout layoutBg;
		
		ImageView dotView;
		
		private int position;
		
		public void init() {
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
		
	}
}
