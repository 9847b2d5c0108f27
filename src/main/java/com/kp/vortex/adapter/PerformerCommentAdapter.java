/*
 * Binds performer comments in a RecyclerView as header placeholders, one row per comment and a
 * load-more footer. headerCount and the inflater come from CommentAdapter. Comment rows show
 * avatar, nickname, content and a relative time computed from a timestamp string. footerVisible
 * decides, each time the footer is bound, whether its layoutBg content is shown or collapsed to
 * GONE.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.PerformerCommentInfo;
import com.kp.vortex.controls.NewsCommentReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class PerformerCommentAdapter extends CommentAdapter {

	private ArrayList<PerformerCommentInfo> comments = null;

	/**
	 * loadMoreCount is never changed here, so a footer row is always counted. setFooterVisible only
	 * hides its content.
	 */
	public int loadMoreCount = 1;

	public Context context;

	public Handler handler;

	private boolean footerVisible;

	public PerformerCommentAdapter(Context context,
			ArrayList<PerformerCommentInfo> comments, Handler handler) {
		super(context, handler);
		this.comments = comments;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getItemCount() {
		// For example, one header and 4 comments give 6 rows: 0 is the header, 1 to 4 are comments
		// and 5 is the footer.
		return headerCount + getDataCount() + loadMoreCount;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof PlaceholderHolder) {
		} else if (holder instanceof PerformerCommentHolder) {
			// Maps the adapter position to an index in comments; position 1 with one header is
			// comment 0.
			int newIndex = position - headerCount;
			PerformerCommentInfo comment = comments.get(newIndex);
			((PerformerCommentHolder) holder).setPosition(newIndex);
			((PerformerCommentHolder) holder).loadIcon(comment.getIconUrl());
			((PerformerCommentHolder) holder).setName(comment.getNickName());
			((PerformerCommentHolder) holder).setContent(comment
					.getCommentContent());
			((PerformerCommentHolder) holder)
					.setTime(comment.getCommentTime());
		} else if (holder instanceof LoadMoreFooterHolder) {
			((LoadMoreFooterHolder) holder).setVisible(footerVisible);
		}
	}

	public void setComments(ArrayList<PerformerCommentInfo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the flag. The footer changes when it is next bound, so pair this with
	 * setComments or a notify call.
	 */
	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	@Override
	public int getDataCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		RecyclerView.ViewHolder holder = null;
		// The switch value is the view type RecyclerView passes in. 0 is a placeholder built from
		// the comment layout, 1 a comment row and 2 the footer.
		switch (position) {
		case 0:
			holder = new PlaceholderHolder(inflater.inflate(
					R.layout.performer_comment_item, viewGroup, false));
			break;
		case 1:
			holder = new PerformerCommentHolder(inflater.inflate(
					R.layout.performer_comment_item, viewGroup, false));
			break;
		case 2:
			holder = new LoadMoreFooterHolder(inflater.inflate(
					R.layout.load_more_view, viewGroup, false));
			break;
		}

		return holder;
	}

	public static class PlaceholderHolder extends RecyclerView.ViewHolder {
		public PlaceholderHolder(View itemView) {
			super(itemView);
		}
	}

	public static class LoadMoreFooterHolder extends RecyclerView.ViewHolder {
		LinearLayout footer;

		public LoadMoreFooterHolder(View itemView) {
			super(itemView);
			this.footer = (LinearLayout) itemView.findViewById(R.id.layoutBg);
		}

		/**
		 * GONE rather than INVISIBLE, so the hidden footer content takes no space while its row
		 * still exists.
		 */
		public void setVisible(boolean visible) {
			if (visible) {
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Non-static so loadIcon can use the adapter's context; position holds the index into
	 * comments.
	 */
	public class PerformerCommentHolder extends RecyclerView.ViewHolder {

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

		public PerformerCommentHolder(View itemView) {
			super(itemView);

			this.iconView = (ImageView) itemView
					.findViewById(R.id.imgViewIcon);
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

		public void loadIcon(String iconUrl) {
			if (iconView != null) {
				ImageLoader2.getInstance().displayImage(context, iconUrl,
						iconView);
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
		 * The time string is expected in "yyyy-MM-dd HH:mm:ss" form. It is parsed to a long, and
		 * that number as decimal text is what relativeTime formats.
		 */
		public void setTime(String time) {
			if (contentView != null) {
				long timestamp = DateUtils.parseTimeMillis(time,
						"yyyy-MM-dd HH:mm:ss");
				timeView.setText(DateUtils.relativeTime(timestamp + ""));
			}
		}
	}
}
