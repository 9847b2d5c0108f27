/*
 * Binds a list of bank cards into single-choice rows, each showing the bank icon, bank name, a
 * fixed unknown-type label, the last four digits of the card number and a radio icon that follows
 * the card's check flag. A tap on a row goes to selectCard, which clears the flag on every other
 * card. For the tapped card it either clears the flag or, when the card was not checked, posts
 * message what=1 with the position to the owner's handler instead of setting the flag itself. The
 * caller's list is edited in place and redrawn through refresh.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 选择银行卡的Adapter，供选择银行卡之用
 */
public class BankCardAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list, edited in place by selectCard; getCount treats null as empty, but
	 * getItem, getView and selectCard index it directly.
	 */
	private ArrayList<BankCardInfo> banks;
	private Handler handler;

	public BankCardAdapter2(Context context, ArrayList<BankCardInfo> banks, Handler handler) {
		this.context = context;
		this.banks = banks;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Tapping an unchecked card leaves it unchecked here and reports it through what=1,
	 * arg1=position, while tapping a checked card just unchecks it. Example: A checked and B
	 * tapped at index 1 clears A, leaves B unchecked and sends what=1, arg1=1.
	 */
	public void selectCard(int position) {
		for (int i = 0; i < banks.size(); i++) {
			if (position == i) {
				if (!banks.get(i).isCheck()) {
					Message message = new Message();
					message.what = 1;
					message.arg1 = position;
					handler.sendMessage(message);
				} else {
					banks.get(i).setCheck(false);
				}
			} else {
				banks.get(i).setCheck(false);
			}
		}
		refresh();
	}

	@Override
	public int getCount() {
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CardViewHolder holder = null;
		// 重用convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_card_item, parent, false);
			holder = new CardViewHolder();
			holder.background = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			holder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_no);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_choose_card);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		if (banks.get(position).isCheck()) {
			holder.checkIcon.setBackgroundResource(R.mipmap.radio_check);
		} else {
			holder.checkIcon.setBackgroundResource(R.mipmap.radio_ckeck_not);
		}
		// The listener is set again on every bind so a recycled row reports its current position,
		// not the one it was first made for.
		holder.background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCard(position);
			}
		});
		// 加载ImageView图片
		ImageLoader2.getInstance().loadImage(context, banks.get(position).getIconUrl(), holder.poster);
		// 加载银行卡名称
		if (banks.get(position).getBankName() != null) {
			holder.nameText.setText("" + banks.get(position).getBankName());
		} else {
			holder.nameText.setText(R.string.unknowName);
		}
		// 加载银行卡类型 TODO
		holder.typeText.setText(R.string.unknowType);
		// 加载银行卡的后四位数
		if (banks.get(position).getBankNo() != null && banks.get(position).getBankNo().length() > 15) {
			int length = banks.get(position).getBankNo().replaceAll(" ", "").length();
			holder.numberText.setText("" + banks.get(position).getBankNo().replaceAll(" ", "").substring(length - 4, length));
		} else {
			holder.numberText.setText(R.string.unknowNo);
		}

		return convertView;
	}

	/**
	 * 银行卡Item的ViewHolder类
	 */
	final class CardViewHolder {
		private RelativeLayout background;
		private ImageView poster;
		private TextView nameText;
		private TextView typeText;
		private TextView numberText;
		private ImageView checkIcon;
	}
}
