/*
 * Fills code-built rows from an address list: an optional checkbox, the contact line, the address
 * line and an edit link. Each row's checkbox visibility and state come from the CheckBean at the
 * same position in a parallel list, so the two lists are expected to line up by index. Tapping a
 * checkbox rewrites that list so only the tapped position is chosen, redraws, and reports the
 * address to the handler. The edit link starts the edit screen for a result.
 */
package com.kp.vortex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.activity.AdressEditActivity;
import com.kp.vortex.bean.AdressInfo;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表：联系人、手机号、地址；"编辑"打开地址编辑页。勾选一条地址时，其余取消勾选，
 * 并向handler发送{@link #MSG_ADDRESS_CHOSEN}（obj为该地址）。
 */
public class AdressManageAdapter extends BaseAdapter {

	/** 选中了一条收货地址 */
	public static final int MSG_ADDRESS_CHOSEN = 0x1601;

	private Activity activity;
	private ArrayList<AdressInfo> addresses;
	private Handler handler;
	/**
	 * Parallel to addresses: entry i decides whether row i shows a checkbox and whether it is
	 * checked. Positions past its end get a hidden, unchecked box.
	 */
	private List<CheckBean> checkList;

	public AdressManageAdapter(Activity activity, ArrayList<AdressInfo> addresses, Handler handler,
			List<CheckBean> checkList) {
		this.activity = activity;
		this.addresses = addresses;
		this.handler = handler;
		this.checkList = checkList;
	}

	/**
	 * Replaces both lists together and redraws, keeping the index pairing between addresses and
	 * check states.
	 */
	public void setData(ArrayList<AdressInfo> addresses, List<CheckBean> checkList) {
		this.addresses = addresses;
		this.checkList = checkList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = holder.root;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AdressInfo info = addresses.get(position);
		holder.contact.setText(info.getContactName() + "  " + info.getMobile()
				+ ("1".equals(info.getIsDefault()) ? "  [默认]" : ""));
		holder.address.setText(info.getProvinceName() + " " + info.getCityName() + " "
				+ info.getAddress());

		CheckBean check = checkList != null && position < checkList.size() ? checkList.get(position) : null;
		// The change listener is cleared before setChecked so that rebinding a recycled box cannot
		// fire an old listener.
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setVisibility(check != null && check.isVisible() ? View.VISIBLE : View.GONE);
		holder.check.setChecked(check != null && check.isChoose());
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: tapping position 2 of four leaves only entry 2 chosen and clears
				// entries 0, 1 and 3. notifyDataSetChanged then redraws every box from that state.
				for (int i = 0; i < checkList.size(); i++) {
					checkList.get(i).setChoose(i == position);
				}
				notifyDataSetChanged();
				if (handler != null) {
					// The message's obj is the tapped row's address; nothing is sent when no
					// handler was given.
					handler.obtainMessage(MSG_ADDRESS_CHOSEN, info).sendToTarget();
				}
			}
		});

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AdressEditActivity.class);
				intent.putExtra("type", "edit");
				intent.putExtra("adressInfo", info);
				intent.putExtra("adress", addresses);
				intent.putExtra("size", addresses.size());
				// 101 is the request code the activity gets back with the edit result. The full
				// list and its size are sent along with the edited entry.
				activity.startActivityForResult(intent, 101);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		LinearLayout root;
		CheckBox check;
		TextView contact;
		TextView address;
		TextView edit;

		/**
		 * Builds the row once per recycled view. The checkbox comes first, then a vertical text
		 * column weighted to fill the remaining width, then the edit link at the right edge.
		 */
		ViewHolder(Activity context) {
			int pad = VortexUtil.dpToPx(context, 10);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setPadding(pad, pad, pad, pad);
			check = new CheckBox(context);
			root.addView(check);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			root.addView(texts, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			contact = new TextView(context);
			texts.addView(contact);
			address = new TextView(context);
			texts.addView(address);
			edit = new TextView(context);
			edit.setText("编辑");
			edit.setPadding(pad, 0, 0, 0);
			root.addView(edit);
		}
	}

}
