package com.kp.vortex.controls.scrollowdelete;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 侧滑列表的ViewHolder：rootView为整行，findView按id查找并缓存子控件。
 */
public class SwipeViewHolder extends RecyclerView.ViewHolder {

	public final View rootView;
	private final SparseArray<View> views = new SparseArray<View>();

	public SwipeViewHolder(View itemView) {
		super(itemView);
		this.rootView = itemView;
	}

	public View findView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = rootView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
