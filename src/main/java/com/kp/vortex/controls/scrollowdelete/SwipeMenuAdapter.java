package com.kp.vortex.controls.scrollowdelete;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单列表的适配器基类：每行用getLayoutId的布局，由子类在bindView里填内容。
 */
public abstract class SwipeMenuAdapter<T> extends RecyclerView.Adapter<SwipeViewHolder> {

	protected Context context;
	private List<T> items = new ArrayList<T>();

	public SwipeMenuAdapter(Context context) {
		this.context = context;
	}

	public abstract void bindView(SwipeViewHolder holder, int position);

	public abstract int getLayoutId();

	public void setItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	public List<T> getItems() {
		return items;
	}

	public List<T> getDatas() {
		return items;
	}

	public void clearItems() {
		items.clear();
	}

	public void appendItems(List<T> newItems) {
		if (newItems != null) {
			items.addAll(newItems);
		}
	}

	public void refreshAll() {
		notifyDataSetChanged();
	}

	@Override
	public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
		return new SwipeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SwipeViewHolder holder, int position) {
		bindView(holder, position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
