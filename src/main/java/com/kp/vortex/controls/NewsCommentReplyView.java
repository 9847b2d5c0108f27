/*
 * Vertical list of reply rows for one news comment, rebuilt wholesale by setReplies. Each row is
 * inflated from comment_relpy_item, with the sender's nickname and any replied-to nickname
 * colored. Tapping a row sends a Message to the handler given to setReplies, carrying that reply
 * and the comment's index.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.NewsCommentReplyInfo;

import java.util.ArrayList;

/**
 * 资讯评论的回复列表：每条回复一行，"昵称：内容"，回复了别人的为"昵称回复某某：内容"。
 * 点击一行发送消息2121，obj为该回复，arg1为所属评论的下标。
 */
public class NewsCommentReplyView extends LinearLayout {

	private Context context;
	private Handler handler;
	private ArrayList<NewsCommentReplyInfo> replies = new ArrayList<NewsCommentReplyInfo>();
	private int parentIndex;

	public NewsCommentReplyView(Context context) {
		super(context);
	}

	public NewsCommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addReplyViews() {
		for (int i = 0; i < replies.size(); i++) {
			NewsCommentReplyInfo reply = replies.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.comment_relpy_item, null);
			TextView contentTxt = (TextView) view.findViewById(R.id.txtContent);
			LinearLayout lilReply = (LinearLayout) view.findViewById(R.id.lilReply);

			String nickName = reply.getNickName() == null ? "" : reply.getNickName();
			// String.valueOf turns a null content into the text "null" instead of throwing.
			String content = String.valueOf(reply.getContent());
			String target = TextUtils.isEmpty(reply.getReplyNickName()) ? "" : reply.getReplyNickName();
			String prefix = TextUtils.isEmpty(target) ? nickName : nickName + "回复" + target;
			String source = prefix + "：" + content;

			SpannableStringBuilder style = new SpannableStringBuilder(source);
			int color = context.getResources().getColor(R.color.default_style_color0);
			// The first span covers only the sender's nickname; an empty nickname makes a
			// zero-length span.
			style.setSpan(new ForegroundColorSpan(color), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			if (!TextUtils.isEmpty(target)) {
				// 被回复人的昵称也高亮
				int start = nickName.length() + "回复".length();
				style.setSpan(new ForegroundColorSpan(color), start, start + target.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			contentTxt.setText(style);

			// Each row captures its own index, but the list itself is read at click time, so it is
			// whichever list setReplies last stored.
			final int index = i;
			lilReply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 2121;
					msg.obj = replies.get(index);
					msg.arg1 = parentIndex;
					handler.sendMessage(msg);
				}
			});
			addView(view);
		}
	}

	/**
	 * 空列表只隐藏控件；否则重建全部回复行。replyTo为所属评论的作者，回复行里的对象取自各回复自己的replyNickName。
	 */
	public void setReplies(Context context, Handler handler, ArrayList<NewsCommentReplyInfo> replies,
			String replyTo, int index) {
		if (replies == null || replies.size() == 0) {
			this.setVisibility(View.GONE);
			return;
		}
		this.context = context;
		this.handler = handler;
		this.replies = replies;
		this.parentIndex = index;
		// Clearing first stops rows from piling up when the same view is reused for a new list.
		this.removeAllViews();
		this.setVisibility(View.VISIBLE);
		this.addReplyViews();
	}
}
