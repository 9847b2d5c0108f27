/*
 * Lists older replies to one comment as tappable rows of the form name：content, coloring the name
 * and the colon from the same color resource. setReplies stores the data and rebuilds the rows.
 * Tapping a row sends a message with what 2121 to the caller's Handler, carrying the reply object
 * and the parent comment index as arg1.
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
import com.kp.vortex.bean.ProjectCommentReplyInfo;

import java.util.ArrayList;

public class CommentOldReplyView extends LinearLayout {

	private Context context;
	private Handler handler;
	private ArrayList<ProjectCommentReplyInfo> oldReplies = new ArrayList<ProjectCommentReplyInfo>();
	private int parentIndex;
	private String replyTo;

	public CommentOldReplyView(Context context) {
		super(context);
	}

	public CommentOldReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addReplyViews() {
		if (oldReplies != null) {

			for (int i = 0; i < oldReplies.size(); i++) {

				View view = LayoutInflater.from(context).inflate(
						R.layout.comment_relpy_item, null);
				TextView contentTxt = (TextView) view
						.findViewById(R.id.txtContent);
				TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
				LinearLayout lilReply = (LinearLayout) view
						.findViewById(R.id.lilReply);

				// A missing nickname leaves the name empty, so the first span is zero-length and
				// the row starts with the colon.
				String nickName = "";
				try{
				if(oldReplies.get(i).getNickName()!=null)
					nickName = oldReplies.get(i).getNickName();
				}catch(Exception ex){}
			
				// Example: nickname Ann and content hi give Ann：hi, 6 chars. With temp empty, the
				// name span is 0 to 3 and the second span is 3 to 4, which covers only the colon.
				String source = nickName + "：" + oldReplies.get(i).getContent();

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
						(source.length() - String.valueOf(oldReplies.get(i).getContent()).length()),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				contentTxt.setText(style);
				final int index = i;
				lilReply.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The reply is read from the field at tap time, so it comes from the list
						// last stored by setReplies.
						ProjectCommentReplyInfo model = oldReplies.get(index);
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
			ArrayList<ProjectCommentReplyInfo> oldReplies,String replyTo, int index) {
		// Null or empty input only hides the view, while old rows and fields stay.
		if (oldReplies == null || oldReplies.size() == 0) {
			this.setVisibility(View.GONE);
			return;
		}
		this.context = context;
		this.handler = handler;
		this.oldReplies = oldReplies;
		this.parentIndex = index;
		this.replyTo = replyTo;
		try {
			// Clearing before adding stops repeated calls from accumulating rows.
			this.removeAllViews();
			this.setVisibility(View.VISIBLE);
			this.addReplyViews();
		} catch (Exception ex) {
		}
	}

}
