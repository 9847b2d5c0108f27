/*
 * Binds participation records into rows showing avatar, name, join time and count. The base class
 * receives the context and the list, and this class only creates and fills the item holder. The
 * join time is parsed as epoch milliseconds from text and formatted to the second; the label is
 * empty when it does not parse.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.IndianaDetailJoinUser;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 夺宝详情的参与记录：头像、昵称、参与人次、参与时间；还有更多时末尾显示一行"加载更多"。
 */
public class IndianaJoinAdapter extends LoadMoreAdapter<IndianaDetailJoinUser> {

	public IndianaJoinAdapter(Context context, ArrayList<IndianaDetailJoinUser> joinUsers,
			Handler handler) {
		super(context, joinUsers);
	}

	@Override
	protected RecyclerView.ViewHolder createItemHolder() {
		return new JoinViewHolder(context);
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder viewHolder, IndianaDetailJoinUser user) {
		JoinViewHolder holder = (JoinViewHolder) viewHolder;
		ImageLoader2.getInstance().displayImage(context, user.getUserIcon(), holder.icon);
		holder.name.setText(user.getUserName());
		// The count is turned into a string before it is inserted into the indiana_my_join_text
		// format.
		holder.count.setText(context.getString(R.string.indiana_my_join_text, "" + user.getCount()));
		String time = "";
		// A parse failure leaves time empty, which also clears any label left on a recycled
		// holder.
		try {
			time = com.kp.vortex.util.DateUtils.formatMillis(Long.valueOf(user.getJoinTm()),
					"yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
		}
		holder.time.setText(time);
	}

	static final class JoinViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;
		TextView count;
		TextView time;

		/**
		 * Explicit RecyclerView.LayoutParams make each row span the full list width; without them
		 * the code-built row would only wrap its content.
		 */
		JoinViewHolder(Context context) {
			super(new LinearLayout(context));
			LinearLayout root = (LinearLayout) itemView;
			int pad = VortexUtil.dpToPx(context, 8);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setGravity(Gravity.CENTER_VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			root.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			icon = new ImageView(context);
			int size = VortexUtil.dpToPx(context, 40);
			root.addView(icon, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			// Zero width with weight 1 lets the text column take all the space between the fixed
			// 40 dp avatar and the count label.
			root.addView(texts, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			name = new TextView(context);
			texts.addView(name);
			time = new TextView(context);
			texts.addView(time);
			count = new TextView(context);
			root.addView(count);
		}
	}

}
