/*
 * Shows pushed messages in a ListView using a holder cached in each row's tag. Each row shows the
 * title, the description and two times formatted as "yyyy-MM-dd HH:mm:ss". One time comes from the
 * send time and the other from the custom content. The type, number, value and rate fields all
 * receive the fixed text "time".
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.MessageInfo;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Swapped by setMessages; when null, getCount reports zero rows.
	 */
	private ArrayList<MessageInfo> messages;
	private LayoutInflater inflater;
	private Handler handler;

	public MessageAdapter(Context context, ArrayList<MessageInfo> messages, Handler handler) {
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	public void setMessages(ArrayList<MessageInfo> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;

		// A new row looks up its eight text views once and keeps them in the tag; a recycled row
		// takes them back from it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_message_item, null);

			holder = new MessageViewHolder();
			holder.getTimeText = (TextView) convertView.findViewById(R.id.tv_getTime);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tradeTimeText = (TextView) convertView.findViewById(R.id.tv_tradeTime);
			holder.detailsText = (TextView) convertView.findViewById(R.id.tv_details);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
			holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);

			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// These fields get the literal text "time" rather than data from the message.
		holder.typeText.setText("time");
		holder.contentText.setText("" + messages.get(position).getTitle());
		// Both strings are parsed as epoch milliseconds with Long.valueOf. A null or non-numeric
		// value throws NumberFormatException, which nothing here catches.
		String sendTime= com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(messages.get(position).getSendtime()).longValue(),
				"yyyy-MM-dd HH:mm:ss");
		String contentTime=com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(messages.get(position).getCustomContent().getTime()).longValue(),
				"yyyy-MM-dd HH:mm:ss");

		// The send time goes to tradeTimeText, and the custom content time goes to getTimeText.
		holder.tradeTimeText.setText("" + sendTime);
		holder.getTimeText.setText("" + contentTime);

		holder.detailsText.setText("" + messages.get(position).getDescription());
		holder.numberText.setText("time");
		holder.valueText.setText("time");
		holder.rateText.setText("time");
		return convertView;
	}

	/**
	 * Caches the row's text views, so binding a recycled row needs no new lookups.
	 */
	final class MessageViewHolder {
		TextView typeText;
		TextView contentText;
		TextView tradeTimeText;
		TextView getTimeText;
		TextView detailsText;
		TextView numberText;
		TextView valueText;
		TextView rateText;

	}

}
