/*
 * Binds news comments in a RecyclerView: header placeholders first, then one row per comment, then
 * an optional load-more footer. headerCount and the inflater come from CommentAdapter. Each
 * comment row shows avatar, nickname, text, a relative time and its replies. Its praise and reply
 * buttons send Messages to the shared Handler, with the comment's data index in arg1 and the
 * comment in obj, and the handler's owner performs the action.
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
import com.kp.vortex.bean.NewsCommentDataInfo;
import com.kp.vortex.bean.NewsCommentReplyInfo;
import com.kp.vortex.controls.NewsCommentReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class NewsCommentAdapter extends CommentAdapter {

	private ArrayList<NewsCommentDataInfo> comments = null;
	/**
	 * 1 when the footer row is counted, 0 when it is not; setLoadMoreVisible switches it.
	 */
	public int loadMoreCount = 1;
	public Context context;
	public Handler handler;

	public NewsCommentAdapter(Context context,
			ArrayList<NewsCommentDataInfo> comments, Handler handler) {
		super(context, handler);
		this.comments = comments;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Rows are laid out as header rows, then comments, then loadMoreCount footer rows.
	 */
	@Override
	public int getItemCount() {
		// For example, one header and 10 comments with the footer shown give 12 rows: position 0
		// is the header, 1 to 10 are comments and 11 is the footer.
		return headerCount + getDataCount() + loadMoreCount;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		if (holder instanceof PlaceholderHolder) {
		} else if (holder instanceof NewsCommentHolder) {
			// Converts the adapter position to an index in comments; position 3 with one header is
			// comment 2. setPosition runs before the other calls because bindReplies and both
			// click listeners read that stored index.
			int newIndex = position - headerCount;
			NewsCommentDataInfo comment = comments.get(newIndex);
			((NewsCommentHolder) holder).setPosition(newIndex);
			((NewsCommentHolder) holder).loadIcon(comment.getIconUrl());
			((NewsCommentHolder) holder).setName(comment.getNickName());
			((NewsCommentHolder) holder).setContent(comment.getContent());
			((NewsCommentHolder) holder).setTime(comment.getPubTm());
			((NewsCommentHolder) holder).bindReplies(comment.getReplys(),
					comment.getNickName());
			((NewsCommentHolder) holder).setReplyClickListener();
			((NewsCommentHolder) holder).setPraiseClickListener();
		} else if (holder instanceof LoadMoreHolder) {
		}
	}

	public void setComments(ArrayList<NewsCommentDataInfo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Changes only the count. Nothing redraws until notifyDataSetChanged runs, for example through
	 * refresh or setComments.
	 */
	public void setLoadMoreVisible(boolean visible) {
		if (visible) {
			loadMoreCount = 1;
		} else {
			loadMoreCount = 0;
		}
	}

	@Override
	public int getDataCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		RecyclerView.ViewHolder holder = null;
		// The switch value is the view type RecyclerView passes in. 0 builds a placeholder from
		// the comment layout, 1 a comment row and 2 the load-more footer; any other value leaves
		// holder null.
		switch (position) {
		case 0:
			holder = new PlaceholderHolder(inflater.inflate(
					R.layout.news_comment_item, viewGroup, false));
			break;
		case 1:
			holder = new NewsCommentHolder(inflater.inflate(
					R.layout.news_comment_item, viewGroup, false));
			break;
		case 2:
			holder = new LoadMoreHolder(inflater.inflate(
					R.layout.load_more_view, viewGroup, false));
			break;
		}

		return holder;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public static class LoadMoreHolder extends RecyclerView.ViewHolder {
		public LoadMoreHolder(View itemView) {
			super(itemView);
		}
	}

	public static class PlaceholderHolder extends RecyclerView.ViewHolder {
		public PlaceholderHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Non-static so its listeners can read the adapter's current comments, context and handler.
	 * position holds the index into comments, not the adapter position.
	 */
	public class NewsCommentHolder extends RecyclerView.ViewHolder {

		private int position;

		// 用户头像
		ImageView iconView;

		// 用户名
		TextView nameView;

		// 留言内容
		TextView contentView;

		// 留言时间
		TextView timeView;

		// 点赞按钮
		LinearLayout praiseButton;

		// 赞数
		TextView praiseCountView;

		// 留言回复按钮
		LinearLayout replyButton;

		NewsCommentReplyView replyView;

		public NewsCommentHolder(View itemView) {
			super(itemView);

			this.iconView = (ImageView) itemView
					.findViewById(R.id.imgViewUserIcon);
			this.nameView = (TextView) itemView.findViewById(R.id.txtUserName);
			this.contentView = (TextView) itemView.findViewById(R.id.txtContent);
			this.timeView = (TextView) itemView.findViewById(R.id.txtTime);
			this.replyButton = (LinearLayout) itemView.findViewById(R.id.lilReply);
			this.praiseCountView = (TextView) itemView
					.findViewById(R.id.txtPraiseNum);
			this.praiseButton = (LinearLayout) itemView
					.findViewById(R.id.lilPraise);

			this.replyView = (NewsCommentReplyView) itemView
					.findViewById(R.id.comReView);
		}

		/**
		 * The comment is looked up when tapped, not when bound, so it comes from the list set by
		 * the latest setComments. No message is sent if the adapter has no handler.
		 */
		public void setPraiseClickListener() {
			praiseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NewsCommentDataInfo comment = comments.get(position);
					Message msg = new Message();
					msg.what = 65537;
					msg.arg1 = position;
					msg.obj = comment;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
		}

		public void loadIcon(String iconUrl) {
			if (iconView != null) {
				ImageLoader2.getInstance().displayImage(context, iconUrl,
						iconView);
			}
		}

		/**
		 * A null list clears reply views left over from a recycled row. Otherwise the replies go
		 * to the reply view together with the commenter's name and this row's index.
		 */
		public void bindReplies(ArrayList<NewsCommentReplyInfo> replies,
				String name) {
			if (replies == null) {
				replyView.removeAllViews();
			} else {
				replyView.setReplies(context, handler,
						replies, name, position);
			}
		}

		public void setName(String name) {
			if (nameView != null) {
				nameView.setText(name);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setContent(String content) {
			if (contentView != null) {
				contentView.setText(content);
			}
		}

		/**
		 * relativeTime receives the comment's time string unchanged.
		 */
		public void setTime(String time) {
			if (contentView != null) {
				timeView.setText(DateUtils.relativeTime(time));
			}
		}

		/**
		 * Same pattern as the praise button; only the what code differs, so the handler can tell
		 * the two taps apart.
		 */
		public void setReplyClickListener() {
			replyButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					NewsCommentDataInfo comment = comments.get(position);
					Message msg = new Message();
					msg.what = 2120;
					msg.arg1 = position;
					msg.obj = comment;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
		}
	}
}
