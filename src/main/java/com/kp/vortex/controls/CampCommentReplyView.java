/*
 * Renders the replies to one comment as tappable rows. Each row shows the replier's name, the
 * literal 回复, the replied-to name and the reply text, in two colors. Callers pass data through
 * setReplies, which rebuilds the rows. Tapping a row sends a message to the caller's Handler with
 * what 2121, the reply object as obj and the parent comment's index as arg1.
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
import com.kp.vortex.bean.CampCommentRelpyInfo;

import java.util.ArrayList;

public class CampCommentReplyView extends LinearLayout {

	private Context context;
	private Handler handler;
	private ArrayList<CampCommentRelpyInfo> replies = new ArrayList<CampCommentRelpyInfo>();
	/**
	 * Index of the parent comment in the caller's list, echoed back as arg1 on every tap.
	 */
	private int parentIndex;
	private String replyTo;

	public CampCommentReplyView(Context context) {
		super(context);
	}

	public CampCommentReplyView(Context context, AttributeSet attrs) {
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
			
				// Example: nickname Ann, replyTo Bob and content hi give Ann回复Bob：hi, 11 chars.
				// The name span covers 0 to 3 and the second span covers 5 to 9, that is, Bob and
				// the colon. A null content shows as null in both source and String.valueOf, so
				// the offsets still agree.
				String source = nickName + "回复"+replyTo+"：" + replies.get(i).getContent();

				String textBeforeReplyTo = nickName + "回复";
				SpannableStringBuilder style = new SpannableStringBuilder(source);
				int color = context.getResources()
						.getColor(R.color.textColor);
				int deepColor = context.getResources().getColor(
						R.color.style_color_default_deep);
				style.setSpan(new ForegroundColorSpan(color), 0, nickName
						.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// highlight the replied-to name between "回复" and the colon
				style.setSpan(
						new ForegroundColorSpan(deepColor),
						textBeforeReplyTo.length(),
						(source.length() - String.valueOf(replies.get(i).getContent()).length()),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				contentTxt.setText(style);
				// A final copy of the loop index lets each listener read its own reply when
				// tapped.
				final int index = i;
				lilReply.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CampCommentRelpyInfo model = replies.get(index);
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
			ArrayList<CampCommentRelpyInfo> replies,String replyTo, int index) {
		// A null or empty list only hides the view and returns, leaving earlier rows and fields in
		// place.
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
			// Clearing first keeps repeated calls, such as on a reused list row, from stacking old
			// rows under new ones.
			this.removeAllViews();
			this.setVisibility(View.VISIBLE);
			this.addReplyViews();
		} catch (Exception ex) {
		}
	}

}
