/*
 * Shows a list of strings as tappable labels. Tapping one sends a Message whose what is the value
 * given at construction and whose obj is the tapped string, so one handler can tell several choice
 * lists apart by what.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;

/**
 * 选择项目的Adapter
 */
public class ChooseItemAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private Handler handler;
	private int messageWhat;

	/**
	 * 带参数的构造函数
	 * 
	 * @param context
	 * @param items
	 *            选择项目列表
	 * @param handler
	 *            执行handler的方法体
	 * @param messageWhat
	 *            发送Message的what值，为了使handler中区分具体方法
	 */
	public ChooseItemAdapter2(Context context, ArrayList<String> items, Handler handler, int messageWhat) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.messageWhat = messageWhat;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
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
		ChooseViewHolder holder = null;
		// 重用convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_income_layout, parent, false);
			holder = new ChooseViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ChooseViewHolder) convertView.getTag();
		}

		holder.label.setText("" + items.get(position));
		// Rebound on each getView so a recycled label sends the string at its current position,
		// not the one it first showed.
		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = messageWhat;
				// The string itself is sent, not its index, so the receiver needs no access to
				// this list.
				message.obj = items.get(position);
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Item ViewHolder类
	 */
	final class ChooseViewHolder {
		private TextView label;
	}
}
