/*
 * Lists member grades with a name, a description and an editable cost, writing every edit straight
 * back into the matching StartMemberGradeInfo in items. Listeners are attached once per inflated
 * row in bindListeners. They find their item through the holder's position, which getView
 * refreshes on every bind. The text watcher keeps the stored cost at zero or above, and losing
 * focus replaces a non-positive or unparseable entry with "0".
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartMemberGradeInfo;

import java.util.ArrayList;

public class MemberGradeAdapter2 extends BaseAdapter {

	private ArrayList<StartMemberGradeInfo> items;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Reassigned on every getView call, so it only points at the holder of the row bound last.
	 * Each row's own holder is kept in its view tag.
	 */
	GradeHolder holder = null;

	public MemberGradeAdapter2(Context context,
			ArrayList<StartMemberGradeInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public void setItems(ArrayList<StartMemberGradeInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return null == items ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.member_grade_seting_item, null);
			holder = new GradeHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtGdName);
			holder.descView = (TextView) convertView
					.findViewById(R.id.txtGdDesc);

			holder.costEdit = (EditText) convertView
					.findViewById(R.id.edtTradeCostAmt);
			holder.bindListeners();
			convertView.setTag(holder);
		} else {
			holder = (GradeHolder) convertView.getTag();
		}

		// Must run before the setText below. setText fires the text watcher, which would otherwise
		// write this row's value into the item the recycled view showed before.
		holder.setPosition(position);

		holder.nameView.setText(items.get(position).getGdName());
		holder.descView.setText(items.get(position).getGdDesc());

		holder.costEdit.setText(items.get(position).getCostAmt() + "");
		return convertView;
	}

	final class GradeHolder {

		TextView nameView;

		TextView descView;

		EditText costEdit;

		int position;

		public void bindListeners() {

			// When focus leaves, text such as "-3" or an empty field becomes "0"; a positive
			// number stays as typed.
			costEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						if (!hasFocus) {
							if (Integer.valueOf(costEdit.getText().toString()) <= 0) {
								costEdit.setText("0");
							}
						}
					} catch (Exception ex) {
						costEdit.setText("0");
					}
				}
			});

			costEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// Parses on every keystroke: "25" stores 25 and "-4" stores 0. Text that
						// is not an int, such as an empty field or a number beyond int range,
						// throws and stores 0.
						int costAmt = Integer.valueOf(s.toString());
						if (costAmt > 0) {
							items.get(position).setCostAmt(costAmt);
						} else {
							items.get(position).setCostAmt(0);
						}
					} catch (Exception ex) {
						items.get(position).setCostAmt(0);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}
}
