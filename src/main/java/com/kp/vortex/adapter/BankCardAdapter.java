/*
 * Feeds a list view with bank card rows, each showing a bank icon loaded through ImageLoader2, the
 * bank name, a fixed unknown-type label and a masked card number. The list is held by reference
 * and replaced through setData, which triggers a redraw. getView reuses row views through the
 * ViewHolder stored as the view tag.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<BankCardInfo> cards;

	private Handler handler;

	public BankCardAdapter(Context context,ArrayList<BankCardInfo> cards,Handler handler){
		this.context = context;
		this.cards = cards;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	public void setData(ArrayList<BankCardInfo> cards){
		this.cards = cards;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows until setData supplies one.
		return cards == null ? 0 : cards.size();
	}

	public Object getItem(int position) {
		return cards.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bankcard_item, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			//银行名称
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			//银行卡类型
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			//银行卡号
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_no);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader2.getInstance().displayImage(context, cards.get(position).getIconUrl(), holder.iconView);
		// A null bank name falls back to the unknown-name string resource; concatenating with ""
		// passes any non-null name on as text.
		if(cards.get(position).getBankName() != null){
			holder.nameView.setText(""+cards.get(position).getBankName());
		}else {
			holder.nameView.setText(R.string.unknowName);
		}
		//类型固定显示为未知
		holder.typeView.setText(R.string.unknowType);
		// Only numbers longer than 15 characters, spaces included, are masked: spaces are removed
		// and the last four digits kept. For "6222 0000 1111 2345" (19 characters), stripping
		// gives 16 digits and substring(12, 16) yields "2345", shown as "**** **** **** 2345".
		// Null or shorter numbers show the unknown-number string.
		if(cards.get(position).getBankNo() != null && cards.get(position).getBankNo().length()>15){
			int bankLength = cards.get(position).getBankNo().replaceAll(" ","").length();
			holder.numberView.setText("**** **** **** "+cards.get(position).getBankNo().replaceAll(" ","").substring(bankLength-4,bankLength));
		}else {
			holder.numberView.setText(R.string.unknowNo);
		}
		return convertView;
	}

	final class ViewHolder {

		//图标
		private ImageView iconView;
		//银行名称
		private TextView nameView;
		//银行卡类型
		private TextView typeView;
		//银行卡号
		private TextView numberView;

	}
}
