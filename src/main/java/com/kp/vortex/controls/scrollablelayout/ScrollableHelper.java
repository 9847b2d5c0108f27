/*
 * Holds the page currently under a ScrollableLayout; all four setters store the same field. isTop
 * and smoothScrollBy ask that page for its scrollable view on every call, so a page may switch
 * views. With no page or a null view, isTop is true and smoothScrollBy does nothing.
 */
package com.kp.vortex.controls.scrollablelayout;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import android.support.v7.widget.RecyclerView;

/**
 * ScrollableLayout的助手：记住当前页面里可滚动的内部控件，
 * 判断它是否已在顶部，并把头部滚完后剩余的惯性交给它。
 */
public class ScrollableHelper {

	/** 提供内部可滚动控件的页面（一般是Fragment）；没有可滚动控件的页面返回null */
	public interface ScrollableChild {
		default View getScrollableView() {
			return null;
		}
	}

	private ScrollableChild scrollableChild;

	public void setCurrentScrollableContainer(ScrollableChild child) {
		this.scrollableChild = child;
	}

	public void setScrollableContainer(ScrollableChild child) {
		setCurrentScrollableContainer(child);
	}

	public void setScrollableChild(ScrollableChild child) {
		setCurrentScrollableContainer(child);
	}

	public void setCurrentScrollable(ScrollableChild child) {
		setCurrentScrollableContainer(child);
	}

	private View getScrollableView() {
		return scrollableChild == null ? null : scrollableChild.getScrollableView();
	}

	/** 内部控件不能再向上（向内容开头）滚动时为true；没有内部控件也算在顶部 */
	public boolean isTop() {
		View view = getScrollableView();
		// canScrollVertically(-1) is false once the content shows its start.
		return view == null || !view.canScrollVertically(-1);
	}

	/** 让内部控件以给定速度继续滚动 */
	public void smoothScrollBy(int velocityY) {
		View view = getScrollableView();
		// Only these four view types are flung; any other view ignores the velocity.
		if (view instanceof AbsListView) {
			((AbsListView) view).fling(velocityY);
		} else if (view instanceof ScrollView) {
			((ScrollView) view).fling(velocityY);
		} else if (view instanceof RecyclerView) {
			((RecyclerView) view).fling(0, velocityY);
		} else if (view instanceof WebView) {
			((WebView) view).flingScroll(0, velocityY);
		}
	}
}
