package com.kp.vortex.controls.scrollowdelete.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装列表适配器，在内容前加下拉刷新头（由LRecyclerView给出），在内容后可加一个底部状态行。
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

	private final RecyclerView.Adapter innerAdapter;
	private View refreshHeader;
	private View footerView;

	public WrapperAdapter(RecyclerView.Adapter innerAdapter) {
		this.innerAdapter = innerAdapter;
		innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public RecyclerView.Adapter getInnerAdapter() {
		return innerAdapter;
	}

	void setRefreshHeader(View header) {
		this.refreshHeader = header;
		notifyDataSetChanged();
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footer) {
		this.footerView = footer;
		notifyDataSetChanged();
	}

	/** 重新显示全部行 */
	public void refreshAll() {
		notifyDataSetChanged();
	}

	private int getHeaderCount() {
		return refreshHeader == null ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return getHeaderCount() + innerAdapter.getItemCount() + (footerView == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		if (position < getHeaderCount()) {
			return TYPE_REFRESH_HEADER;
		}
		int innerPosition = position - getHeaderCount();
		if (innerPosition >= innerAdapter.getItemCount()) {
			return TYPE_FOOTER;
		}
		return innerAdapter.getItemViewType(innerPosition);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_REFRESH_HEADER) {
			return new FixedViewHolder(refreshHeader);
		}
		if (viewType == TYPE_FOOTER) {
			return new FixedViewHolder(footerView);
		}
		return innerAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER) {
			innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
		}
	}

	private static class FixedViewHolder extends RecyclerView.ViewHolder {
		FixedViewHolder(View itemView) {
			super(itemView);
		}
	}
}
