/*
 * Binds the user's own projects to list rows: poster, title, a status label mapped from the
 * collState code, a formatted time, and a set of figures whose labels depend on whether the state
 * is SHOWING. Rows are recycled through a holder kept in the view tag. The holder's click listener
 * is attached once per inflated row and reads the position stored on each bind. A click opens
 * MyProjectDetailsActivity for the row currently shown, passing its collNo as the coNo extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.MyProjectDetailsActivity;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class MyProjectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;	
	private ArrayList<MyProjectInfo> projects;	
	private Handler handler;
	
	public MyProjectAdapter(Context context, ArrayList<MyProjectInfo> projects, Handler handler) {
		
		this.context = context;
		this.projects = projects;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setProjects(ArrayList<MyProjectInfo> projects) {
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
		
		MyProjectViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params declared in
			// project_me_item are not applied.
			convertView = inflater.inflate(R.layout.project_me_item, null);
			viewHolder = new MyProjectViewHolder();
			viewHolder.posterView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.amountView = (TextView) convertView.findViewById(R.id.txtAmount);
			viewHolder.percentView = (TextView) convertView.findViewById(R.id.txtPercent);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.txtCount);
			viewHolder.content1View = (TextView) convertView.findViewById(R.id.tv_content1);
			viewHolder.content2View = (TextView) convertView.findViewById(R.id.tv_content2);
			viewHolder.content3View = (TextView) convertView.findViewById(R.id.tv_content3);
			viewHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.layoutBg);
			// The listener is installed only here, on first inflation, and it reaches the current
			// project through position, which is why setPosition must run on every bind.
			viewHolder.setItemClickListener();
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (MyProjectViewHolder) convertView.getTag();
		}
		// Must run before any click can happen, or a recycled holder keeps the position of the row
		// it showed before.
		viewHolder.setPosition(position);
		ImageLoader2.getInstance().loadImage(context, projects.get(position).getListPicUrl(), viewHolder.posterView);
		viewHolder.nameView.setText("" + projects.get(position).getMovName());
		// A null or empty state skips the switch and clears statusView.
		if(!TextUtils.isEmpty(projects.get(position).getCollState())){
			// A String switch compares with equals, and any code not listed falls to default,
			// which shows the same label as SALING.
			switch (projects.get(position).getCollState()) {
			case "SHOWING":
				viewHolder.statusView.setText("已上映");
				break;
			case "DRAFT":
				viewHolder.statusView.setText("审核中");
				break;
			case "OPEN":
				viewHolder.statusView.setText("开放中");
				break;
			case "CLOSED":
				viewHolder.statusView.setText("关闭");
				break;
			case "SALING":
				viewHolder.statusView.setText("申购中");
				break;
			case "SALE_END":
				viewHolder.statusView.setText("申购结束");
				break;
			case "BESPOKE":
				viewHolder.statusView.setText("即将申购");
				break;
			case "BESPOKE_END":
				viewHolder.statusView.setText("预约结束");
				break;
			case "TRADING":
				viewHolder.statusView.setText("转让中");
				break;
			case "DIVIDEND":
				viewHolder.statusView.setText("已分红");
				break;
			default:
				viewHolder.statusView.setText("申购中");
				break;
			}
		}
		else {
			viewHolder.statusView.setText("");
		}
		// gitTm is passed to DateUtils.formatMillis with a pattern down to the minute.
		String time = DateUtils.formatMillis(projects.get(position).getGitTm(),
				"yyyy-MM-dd HH:mm");
		viewHolder.timeView.setText(time);
		// Rows whose state is empty or anything but SHOWING get the support labels, for example a
		// DRAFT row takes this branch, while only SHOWING rows switch to the purchase, forwarding
		// and remaining labels.
		if (TextUtil.isEmpty(projects.get(position).getCollState()) 
				|| !projects.get(position).getCollState().equals("SHOWING")) {
			viewHolder.content1View.setText("已支持数量");
			viewHolder.content2View.setText("已支持");
			viewHolder.content3View.setText("");
			// gitNum is formatted by VortexUtil.formatWanShou in both branches.
			String amount = VortexUtil.formatWanShou(projects.get(position).getGitNum());
			viewHolder.amountView.setText("" + amount);
			if (TextUtil.isEmpty(""+projects.get(position).getTranBanalce())) {
				viewHolder.percentView.setText("--");
			}
			else {
				// In this layout percentView carries evAmt, formatted like the income figures and
				// followed by the unit_bit suffix.
				String evAmt = VortexUtil.formatYi("" + projects.get(position).getEvAmt(), false);
				viewHolder.percentView.setText(evAmt + context.getResources().getString(R.string.unit_bit));
			}
			// Both outcomes clear countView, so the count field stays blank in the non-SHOWING
			// layout.
			if (TextUtil.isEmpty(""+projects.get(position).getTranBanalce())) {
				viewHolder.countView.setText("");
			}
			else {
				viewHolder.countView.setText("");
			}
		}
		else {
			viewHolder.content1View.setText("已购买数量");
			viewHolder.content2View.setText("转发收益权");
			viewHolder.content3View.setText("还剩余");
			String amount = VortexUtil.formatWanShou(projects.get(position).getGitNum());
			viewHolder.amountView.setText(amount);
			// In the SHOWING layout countView shows tranBanalce followed by 次, and the next block
			// puts tranTimes with the same suffix into percentView.
			if (TextUtil.isEmpty(""+projects.get(position).getTranBanalce())) {
				viewHolder.countView.setText("--");
			}
			else {
				viewHolder.countView.setText(projects.get(position).getTranBanalce() + "次");
			}
			if (TextUtil.isEmpty(""+projects.get(position).getTranBanalce())) {
				viewHolder.countView.setText("--");
			}
			else {
				viewHolder.percentView.setText(projects.get(position).getTranTimes() + "次");
			}
		}
		return convertView;
	}
	
	/**
	 * Holds one row's views plus the position last bound to it, which the click listener reads.
	 */
	final class MyProjectViewHolder {
		ImageView posterView;
		TextView nameView;
		TextView statusView;
		TextView amountView;
		TextView percentView;
		TextView countView;
		TextView content1View;
		TextView content2View;
		TextView content3View;
		TextView timeView;
		LinearLayout bgLayout;
		private int position;
		
		public void setItemClickListener() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MyProjectDetailsActivity.class);
					// The detail screen receives only the project's collNo, under the extra key
					// coNo.
					intent.putExtra("coNo", projects.get(position).getCollNo());
					context.startActivity(intent);
				}
			});
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
