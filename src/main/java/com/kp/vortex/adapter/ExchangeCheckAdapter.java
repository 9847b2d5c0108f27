/*
 * Lists exchange conditions in a RecyclerView, where items of type 1 are title rows and the other
 * items are checkbox rows. getItemViewType returns the item's type, and createHolder inflates a
 * matching layout. Tapping a checkbox calls selectItem, which clears check flags based on where
 * the title rows sit, marks the tapped item and redraws everything.
 */
package com.kp.vortex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ExchangeCheckBean;

import java.util.ArrayList;

/**
 * 兑换条件的选择列表
 *
 */

public class ExchangeCheckAdapter extends RecyclerView.Adapter {

	/**
	 * The constructor replaces this with a shallow clone, so adding or removing items elsewhere
	 * does not affect this list. The beans themselves are shared, so check flags set here also
	 * show in the caller's objects.
	 */
	public ArrayList<ExchangeCheckBean> items = new ArrayList<>(); // 数据源
	/**
	 * Stays true in this class, so checkbox rows keep their box visible.
	 */
	private boolean checkable = true; // 是否显示选择框

	public ExchangeCheckAdapter(ArrayList<ExchangeCheckBean> menus) {

		items = (ArrayList<ExchangeCheckBean>) menus.clone();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * 用来创建 ViewHolder 并初始化 View
	 *
	 * @param viewType
	 *            这个参数重要，为了区分不同的 ViewHolder 的类型
	 */
	public ExchangeViewHolder createHolder(ViewGroup parent, int viewType) {
		ExchangeViewHolder holder;
		if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_title_item, null, false);
			holder = new ExchangeViewHolder(view, 1);
		} else {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_type_item, null, false);
			holder = new ExchangeViewHolder(view, 0);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ExchangeViewHolder viewHolder = (ExchangeViewHolder) holder;
		bindHolder(viewHolder, position);
	}

	/**
	 * 把数据设置给 View 并显示
	 */
	public void bindHolder(ExchangeViewHolder viewHolder, int i) {
		// Branches on the holder's own viewType; an item type other than 1 is bound as a checkbox
		// row.
		if (viewHolder.viewType == 1) {
			viewHolder.titleText.setText(items.get(i).getContent());

		} else {

			if (checkable) {

				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(items.get(i).isCheck());
				viewHolder.checkBox.setText("" + items.get(i).getContent());
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	/**
	 * 点击后刷新选中状态
	 */
	public void selectItem(int position) {

		// The scan starts at 1, so index 0 is never treated as a boundary. For items [title0, a1,
		// b2, title3, c4, d5], tapping 5 finds title3 before it and clears 4 and 5, while tapping
		// 1 finds title3 after it and clears 1 and 2.
		for (int m = 1; m < items.size(); m++) {

			if (items.get(m).getType() == 1 && position < m) {

				for (int j = 1; j < m; j++) {
					items.get(j).setCheck(false);
				}

			} else if (items.get(m).getType() == 1 && position > m) {

				for (int n = m + 1; n < items.size(); n++) {
					items.get(n).setCheck(false);

				}

			}

		}

		// Set after the clearing loop so the loop cannot undo it; notifyDataSetChanged then
		// redraws every checkbox from the flags.
		items.get(position).setCheck(true);

		notifyDataSetChanged();

	}

	public class ExchangeViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		CheckBox checkBox;

		int viewType;

		public ExchangeViewHolder(View itemView, int viewType) {
			super(itemView);

			this.viewType = viewType;

			if (viewType == 1) {

				titleText = (TextView) itemView.findViewById(R.id.tv_title);

			} else {

				checkBox = (CheckBox) itemView.findViewById(R.id.ck_title);

				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// getLayoutPosition is read at click time, so the index matches the row's
						// current place in the list.
						selectItem(getLayoutPosition());
					}
				});

			}
		}

	}

}
