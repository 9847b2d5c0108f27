/*
 * Shows rights-detail messages in a RecyclerView with an optional footer row, reusing
 * CommentAdapter's position-to-type mapping. Because getDataCount is overridden to count messages,
 * the inherited getItemViewType places data and footer rows by this list. getItemCount uses
 * footerVisible in place of footerCount so that the footer can be dropped. Item rows show the
 * parent name, title and relative message time, and a tap opens either a notice screen or a web
 * page, depending on the message source.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.NoticeActivity;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

public class RightsDetailAdapter extends
		CommentAdapter {

	/**
	 * Held by reference; setData swaps it and redraws, and item clicks read from whatever list is
	 * current at click time.
	 */
	private ArrayList<RightsDetailMessageInfo> messages = null;

	public int footerVisible = 1;

	/**
	 * Hides CommentAdapter's context field; both hold the same object because the constructor
	 * passes it to super and also assigns it here.
	 */
	public Context context;

	public RightsDetailAdapter(Context context, ArrayList<RightsDetailMessageInfo> messages) {
		// No handler is passed; clicks start activities directly through context.
		super(context, null);
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// With footerVisible at 0, the count stops at the data, so no position reaches the footer
		// type even though the inherited footerCount is still 1. With 2 messages and the footer
		// shown, the count is 3 and position 2 binds the footer.
		return headerCount + getDataCount() + footerVisible;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		if (holder instanceof HeaderHolder) {

		} else if (holder instanceof ItemHolder) {
			final int position = index - headerCount;
			// Item rows sit after the headers, so index minus headerCount is the message index,
			// which the holder stores for its click listener.
			RightsDetailMessageInfo mesInfo = messages.get(position);
			((ItemHolder) holder).setPosition(position);
			((ItemHolder) holder).setName(mesInfo.getParentName());
			((ItemHolder) holder).setContent(mesInfo.getTitle());
			((ItemHolder) holder).setTime(mesInfo.getMsgTm());
			((ItemHolder) holder).bindClick();
		} else if (holder instanceof FooterHolder) {
			final int position = index - headerCount;
			((FooterHolder) holder).bindClick();
		}
	}

	public void setData(ArrayList<RightsDetailMessageInfo> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	public void setFooterVisible(boolean isVisible) {
		// Only the field changes; the new row count takes effect at the next notifyDataSetChanged
		// or setData call.
		if (isVisible) {
			footerVisible = 1;
		} else {
			footerVisible = 0;
		}
	}

	@Override
	public int getDataCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
		RecyclerView.ViewHolder vh = null;
		switch (viewType) {
			case 0: {
				// Header and item rows share the message layout; only the footer uses the bottom
				// layout.
				View header = inflater.inflate(R.layout.rights_detail_mes_item,
						parent, false);
				vh = new HeaderHolder(header);
			}
			break;

			case 1: {
				View item = inflater.inflate(R.layout.rights_detail_mes_item,
						parent, false);
				vh = new ItemHolder(item);
			}
			break;

			case 2: {
				View bottom = inflater.inflate(R.layout.rights_detail_mes_bottom,
						parent, false);
				vh = new FooterHolder(bottom);

			}
			break;
		}
		return vh;
	}

	/**
	 * These nested holders hide the ones declared in CommentAdapter, so the instanceof checks in
	 * this class match only holders created by this class's onCreateViewHolder.
	 */
	public static class HeaderHolder extends RecyclerView.ViewHolder {
		public HeaderHolder(View view) {
			super(view);
		}
	}

	public static class FooterHolder extends RecyclerView.ViewHolder {
		LinearLayout bgLayout;
		public FooterHolder(View view) {
			super(view);
			bgLayout = (LinearLayout) view.findViewById(R.id.lilBg);
		}
		public void bindClick() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}

	/**
	 * Non-static so the click listener can read the adapter's current messages and context.
	 */
	public class ItemHolder extends RecyclerView.ViewHolder {

		TextView nameView;
		TextView contentView;
		TextView timeView;
		LinearLayout bgLayout;

		private int position;

		public ItemHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.txtUserName);
			contentView = (TextView) view.findViewById(R.id.txtContent);
			timeView = (TextView) view.findViewById(R.id.txtTime);
			bgLayout = (LinearLayout) view.findViewById(R.id.lilBg);

		}

		public void setName(String name) {
			if (nameView != null) {
				nameView.setText(name);
			}
		}

		public void setContent(String content) {
			if (contentView != null) {
				contentView.setText(content);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setTime(String content) {
			if (contentView != null) {
				timeView.setText(DateUtils.relativeTime(content));
			}
		}

		public void bindClick() {
			bgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RightsDetailMessageInfo mesInfo = messages.get(position);
					// Messages whose source is "FD" open NoticeActivity with the whole message as
					// the "data" extra. All others open BaseWebActivity with the message's HTML
					// content as "htmlData" and type 1.
					if (mesInfo.getSource().equals("FD")) {
						Intent noticeIntent = new Intent(context, NoticeActivity.class);
						noticeIntent.putExtra("data", mesInfo);
						context.startActivity(noticeIntent);
					} else {
						Intent intent = new Intent(context, BaseWebActivity.class);
						intent.putExtra("htmlData", mesInfo.getMsgContent());
						intent.putExtra("type", 1);
						context.startActivity(intent);
					}
				}
			});
		}
	}
}
