/*
 * Shows the replies under a comment as rows of name：content, built by setReplies from
 * CommentRelpyModel items. Each row's name and colon are tinted from one color resource. A tap on
 * a row posts a message to the Handler given in setReplies, with what 2121, the tapped model as
 * obj and the parent index as arg1.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.CommentRelpyModel;

import java.util.ArrayList;

public class CommentReplyView extends LinearLayout {

	private Context context;
	private Handler handler;
	private ArrayList<CommentRelpyModel> replies = new ArrayList<CommentRelpyModel>();
	/**
	 * The caller's index of the comment these replies belong to, returned as arg1.
	 */
	private int parentIndex;
	private String replyTo;

	public CommentReplyView(Context context) {
		super(context);
	}

	public CommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addReplyViews() {
		if (replies != null) {

			for (int i = 0; i < replies.size(); i++) {

				View view = LayoutInflater.from(context).inflate(
						R.layout.comment_relpy_item, null);
				TextView contentTxt = (TextView) view
						.findViewById(R.id.txtContent);
				TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
				LinearLayout lilReply = (LinearLayout) view
						.findViewById(R.id.lilReply);

				String nickName = "";
				try{
				if(replies.get(i).getUserNickName()!=null)
					nickName = replies.get(i).getUserNickName();
				}catch(Exception ex){}
			
				// With nickname Li and content ok, source is Li：ok (5 chars), so the first span
				// runs 0 to 2 and the second runs 2 to 3 over the colon. A null content still
				// lines up because String.valueOf yields the same null text used in source.
				String source = nickName + "：" + replies.get(i).getContent();

				String temp = "";
				SpannableStringBuilder style = new SpannableStringBuilder(source);
				int color = context.getResources()
						.getColor(R.color.default_style_color0);
				int deepColor = context.getResources().getColor(
						R.color.default_style_color0);
				style.setSpan(new ForegroundColorSpan(color), 0, nickName
						.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(
						new ForegroundColorSpan(deepColor),
						nickName.length() + temp.length(),
						(source.length() - String.valueOf(replies.get(i).getContent()).length()),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				contentTxt.setText(style);
				// A final copy of the loop index lets each listener fetch its own reply.
				final int index = i;
				lilReply.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CommentRelpyModel model = replies.get(index);
						Message msg = new Message();
						msg.what = 2121;
						msg.obj = model;
						msg.arg1 = parentIndex;
						handler.sendMessage(msg);

					}
				});
				addView(view);
			}
		}
	}

	public void setReplies(Context context, Handler handler,
			ArrayList<CommentRelpyModel> replies,String replyTo, int index) {
		// Returns early on null or empty input after hiding, without touching the fields or
		// existing rows.
		if (replies == null || replies.size() == 0) {
			this.setVisibility(View.GONE);
			return;
		}
		this.context = context;
		this.handler = handler;
		this.replies = replies;
		this.parentIndex = index;
		this.replyTo = replyTo;
		try {
			this.removeAllViews();
			this.setVisibility(View.VISIBLE);
			this.addReplyViews();
		} catch (Exception ex) {
		}
	}

}
