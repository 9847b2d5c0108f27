/*
 * Binds a list of comment records to a RecyclerView, with the inherited header rows placed before
 * them and an optional load-more row after them. onCreateViewHolder builds one of three holders
 * from the view type. onBindViewHolder fills only CommentViewHolder, reading the comment at
 * position minus headerCount. Tapping a row's reply area sends that comment to the shared handler.
 * setComments swaps the list and redraws; setLoadMoreShown only changes the row count.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.CampCommentInfo;
import com.kp.vortex.bean.CampCommentRelpyInfo;
import com.kp.vortex.controls.CampCommentReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 圈子细节回复适配器
 */
public class CampCommentAdapter extends CommentAdapter {

	/**
	 * Held by reference, so setComments replaces it rather than merging. When null, getDataCount
	 * reports 0 and only the header and load-more rows remain.
	 */
	private ArrayList<CampCommentInfo> comments = null;

	/**
	 * This count is added after the data rows in getItemCount. It is 1 or 0, set by
	 * setLoadMoreShown.
	 */
	public int loadMoreCount = 1;
	/**
	 * Receives the reply-tap message and is also handed to every CampCommentReplyView that
	 * bindReplies fills.
	 */
	public Handler handler;
	public Context context;

	/**
	 * The same context and handler go to the superclass and are also kept here for use inside the
	 * holders.
	 */
	public CampCommentAdapter(Context context, ArrayList<CampCommentInfo> data, Handler handler) {
		super(context, handler);
		this.comments = data;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getItemCount() {
		// Example: headerCount 1, five comments and loadMoreCount 1 give 7 rows, with comments at
		// positions 1 to 5.
		return headerCount + getDataCount() + loadMoreCount;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Placeholder and load-more rows carry no comment data, so their branches bind nothing.
		if (holder instanceof PlaceholderViewHolder) {

		} else if (holder instanceof CommentViewHolder) {
			// Turns the adapter position into a list index; with headerCount 1, position 3 reads
			// comments[2]. setCommentPosition must run before bindReplies and bindReplyClick,
			// because both use the stored index.
			int resPosition = position - headerCount;
			CampCommentInfo currentComment = comments.get(resPosition);
			((CommentViewHolder) holder).setCommentPosition(resPosition);
			((CommentViewHolder) holder).loadIcon(currentComment.getIconUrl());
			((CommentViewHolder) holder).setName(currentComment.getNickName());
			((CommentViewHolder) holder).setContent(currentComment.getContent());
			((CommentViewHolder) holder).setTime(currentComment.getCommentTm());
			((CommentViewHolder) holder).bindReplies(currentComment.getAppCommentRelpyModels(), currentComment.getNickName());
			((CommentViewHolder) holder).bindReplyClick();
		} else if (holder instanceof LoadMoreViewHolder) {
		}
	}

	/**
	 * Caches one comment row's views and remembers which comment index it currently shows, so the
	 * reply view and the click listener refer to the right item after the row is recycled.
	 */
	public class CommentViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView nameText;
		TextView contentText;
		TextView timeText;
		LinearLayout replyLayout;
		CampCommentReplyView replyView;
		/**
		 * An index into comments, not an adapter position; it is reset on every bind.
		 */
		private int commentPosition;

		public CommentViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.imgViewUserIcon);
			nameText = (TextView) itemView.findViewById(R.id.txtUserName);
			contentText = (TextView) itemView.findViewById(R.id.txtContent);
			timeText = (TextView) itemView.findViewById(R.id.txtTime);
			replyLayout = (LinearLayout) itemView.findViewById(R.id.lilReply);
			replyView = (CampCommentReplyView) itemView.findViewById(R.id.comReView);
		}

		/**
		 * Skips loading when the layout has no icon view; otherwise loading goes through the
		 * shared ImageLoader2 instance with the adapter's context.
		 */
		public void loadIcon(String iconLink) {
			if (iconView != null) {
				ImageLoader2.getInstance().displayImage(context, iconLink, iconView);
			}
		}

		/**
		 * A null list empties the reply view, so a recycled row does not keep another comment's
		 * replies. Otherwise the view receives the replies, the comment author's nickname and this
		 * comment's index.
		 */
		public void bindReplies(ArrayList<CampCommentRelpyInfo> replies, String nicknmae) {
			if (replies == null)
				replyView.removeAllViews();
			else
				replyView.setReplies(context, handler, replies, nicknmae, commentPosition);
		}

		public void setName(String name) {
			if (nameText != null)
				nameText.setText(name);
		}

		public void setCommentPosition(int position) {
			commentPosition = position;
		}

		public void setContent(String content) {
			if (contentText != null)
				contentText.setText(content);
		}

		/**
		 * The raw time string is turned into relative text by DateUtils.relativeTime.
		 */
		public void setTime(String time) {
			if (contentText != null)
				timeText.setText(DateUtils.relativeTime(time));
		}

		/**
		 * The listener is replaced on every bind. It reads commentPosition when clicked and sends
		 * what=2120 with the index in arg1 and the comment in obj. Nothing is sent when handler
		 * is null.
		 */
		public void bindReplyClick() {
			replyLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CampCommentInfo item = comments.get(commentPosition);

					Message msg = new Message();
					msg.what = 2120;
					msg.arg1 = commentPosition;
					msg.obj = item;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void setComments(ArrayList<CampCommentInfo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the adapter itself, so the load-more row appears or disappears only after
	 * the next notify call.
	 */
	public void setLoadMoreShown(boolean isLoadMoreShown) {
		if (isLoadMoreShown)
			loadMoreCount = 1;
		else
			loadMoreCount = 0;
	}

	@Override
	public int getDataCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types 0, 1 and 2 map to the placeholder, comment and load-more holders; any other
		// type returns null.
		RecyclerView.ViewHolder holder = null;

		switch (viewType) {
		case 0:
			holder = new PlaceholderViewHolder(inflater.inflate(R.layout.camp_comment_item, parent, false));
			break;
		case 1:
			holder = new CommentViewHolder(inflater.inflate(R.layout.camp_comment_item, parent, false));
			break;
		case 2:
			holder = new LoadMoreViewHolder(inflater.inflate(R.layout.load_more_view, parent, false));
			break;
		}
		return holder;
	}

	/**
	 * Holder with no fields, created for view type 0.
	 */
	public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
		public PlaceholderViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Holder for the trailing row inflated from load_more_view; onBindViewHolder binds nothing to
	 * it.
	 */
	public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

		public LoadMoreViewHolder(View itemView) {
			super(itemView);
		}

	}

}
