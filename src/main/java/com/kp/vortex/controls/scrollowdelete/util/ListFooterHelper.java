package com.kp.vortex.controls.scrollowdelete.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kp.vortex.controls.scrollowdelete.recyclerview.LRecyclerView;
import com.kp.vortex.controls.scrollowdelete.recyclerview.WrapperAdapter;
import com.kp.vortex.controls.scrollowdelete.view.LoadingFooter;

/**
 * 设置LRecyclerView（WrapperAdapter）底部状态行的工具。
 */
public class ListFooterHelper {

	/** 只改已有底部行的状态 */
	public static void setFooterState(LRecyclerView recyclerView, LoadingFooter.State state) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter instanceof WrapperAdapter) {
			View footer = ((WrapperAdapter) adapter).getFooterView();
			if (footer instanceof LoadingFooter) {
				((LoadingFooter) footer).setState(state);
			}
		}
	}

	/**
	 * 内容不足一页（少于pageSize行）时不显示底部行；否则没有底部行就加上，再设置状态。
	 * 网络错误状态下点击底部行执行errorListener。
	 */
	public static void setFooterState(Activity activity, LRecyclerView recyclerView, int pageSize,
									  LoadingFooter.State state, View.OnClickListener errorListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (!(adapter instanceof WrapperAdapter)) {
			return;
		}
		WrapperAdapter wrapper = (WrapperAdapter) adapter;
		if (wrapper.getInnerAdapter().getItemCount() < pageSize) {
			if (wrapper.getFooterView() != null) {
				wrapper.getFooterView().setVisibility(View.GONE);
			}
			return;
		}
		LoadingFooter footer;
		if (wrapper.getFooterView() instanceof LoadingFooter) {
			footer = (LoadingFooter) wrapper.getFooterView();
		} else {
			footer = new LoadingFooter(activity);
			wrapper.setFooterView(footer);
		}
		footer.setVisibility(View.VISIBLE);
		footer.setState(state);
		footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
	}
}
