/*
 * Backs a RecyclerView with the data rows followed, while hasMore is true, by one footer row that
 * shows the loading_more string. Subclasses build and fill the data rows through createItemHolder
 * and bindItem; this class picks the view type for each position and builds the footer itself.
 * setData and setHasMore each call notifyDataSetChanged, so the item count and view types are
 * recomputed together.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 列表适配器的共用部分：数据行之后，还有更多时末尾显示一行"加载更多"。
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * Protected so subclasses can use it to inflate rows and load strings.
	 */
	protected Context context;
	private ArrayList<T> datas;
	/**
	 * Starts false, so there is no footer until setHasMore(true) is called.
	 */
	private boolean hasMore;

	protected LoadMoreAdapter(Context context, ArrayList<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(ArrayList<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		notifyDataSetChanged();
	}

	private int dataCount() {
		// A null list counts as zero rows, so the adapter then shows either nothing or only the
		// footer.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getItemCount() {
		// Example: 10 rows with hasMore true give 11 items, and position 10 is the footer.
		return dataCount() + (hasMore ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Every position at or past the data count is the footer. This only ever happens for the
		// one slot that getItemCount adds.
		return position < dataCount() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			TextView footer = new TextView(context);
			footer.setGravity(Gravity.CENTER);
			int pad = VortexUtil.dpToPx(context, 10);
			footer.setPadding(pad, pad, pad, pad);
			footer.setText(R.string.loading_more);
			footer.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// RecyclerView.ViewHolder is abstract, so the footer view is wrapped in an empty
			// anonymous subclass.
			return new RecyclerView.ViewHolder(footer) {
			};
		}
		return createItemHolder();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer rows bind nothing here; their text is fixed once when the holder is created.
		if (getItemViewType(position) == TYPE_ITEM) {
			bindItem(holder, datas.get(position));
		}
	}

	/** 一个数据行 */
	protected abstract RecyclerView.ViewHolder createItemHolder();

	/** 用条目填一个数据行 */
	protected abstract void bindItem(RecyclerView.ViewHolder holder, T item);
}
