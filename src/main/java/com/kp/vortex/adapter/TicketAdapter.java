/*
 * Lists ticket operation records, each row showing an operation comment and a date. setTickets
 * replaces the list and refreshes. getView caches both TextViews in a TicketViewHolder via the row
 * tag and rebinds both on every call. Both views are null-checked, so a layout missing either id
 * just skips that field.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.TicketInfo;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

public class TicketAdapter extends BaseAdapter{

	private final Context context;
	private ArrayList<TicketInfo> tickets;	
		
	private final LayoutInflater inflater;
	
	public TicketAdapter(Context context,
			ArrayList<TicketInfo> tickets) {
		this.context = context;
		this.tickets = tickets;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setTickets(ArrayList<TicketInfo> tickets) {
		this.tickets = tickets;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn until setTickets supplies data.
		return tickets == null ? 0 : tickets.size();
	}
	
	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder holder;
		
		if (null == convertView) {
			// Passing the parent with attach=false keeps the row root's layout attributes without
			// adding it here.
			convertView = inflater.inflate(R.layout.ticket_item, parent, false);
			holder = new TicketViewHolder();
			
			holder.comment = (TextView) convertView.findViewById(R.id.tv_thing);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
			
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}
		
		if(null!= holder.comment) {
			// The comment is set on every bind, so a recycled row always shows the current
			// ticket's text.
			holder.comment.setText(tickets.get(position).getOpComment());
		}
		if(null != holder.time) {
			// An empty opTm clears the time text, so a recycled row shows no previous
			// date. A non-numeric value throws, because there is no catch here.
			if(!TextUtils.isEmpty(tickets.get(position).getOpTm()))
			holder.time.setText(DateUtils.formatMillis(Long.valueOf(tickets.get(position).getOpTm()), "yyyy-MM-dd"));
			else
			holder.time.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the two views of one row, found once when the row is inflated.
	 */
	final class TicketViewHolder {
		TextView comment;
		TextView time;
	}
}
