/*
 * Shows income section values as tappable labels. A tap sends the tapped IncomeSectionInfo to the
 * handler with what=3 when the adapter was built with type 0 and what=4 for any other type, so the
 * receiver can tell which kind of list the choice came from.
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
import com.kp.vortex.bean.IncomeSectionInfo;

import java.util.ArrayList;

/**
 * 年收入Adapter
 */
public class IncomeSectionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<IncomeSectionInfo> sections;
	private Handler handler;
	/**
	 * Fixed at construction and read only in the click listener, where it picks the message what
	 * value.
	 */
	private int type;

	public IncomeSectionAdapter(Context context, int type, ArrayList<IncomeSectionInfo> sections, Handler handler) {
		this.context = context;
		this.type = type;
		this.sections = sections;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IncomeViewHolder holder = null;
		// 重用convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_income_layout, parent, false);
			holder = new IncomeViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}

		holder.label.setText("" + sections.get(position).getValue());

		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				// what值区分type为0与其他情况
				if (type == 0) {
					message.what = 3;
				} else {
					message.what = 4;
				}
				// The whole IncomeSectionInfo is sent, not just the shown value; for example an
				// adapter built with type 2 sends what=4 with that object.
				message.obj = sections.get(position);
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Item ViewHolder类
	 */
	final class IncomeViewHolder {
		private TextView label;
	}
}
