/*
 * A ScrollView that reports each vertical scroll offset to a listener and calls scrollBottom
 * whenever the visible bottom reaches the end of the content. The listener is optional, and each
 * call is skipped while it is null.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

	private ScrollBottomListener listener;

	/** 滚动的回调；滚到底部时调用scrollBottom，各处用过的同义方法名经默认实现转到，覆写其一即可 */
	public interface ScrollBottomListener {
		/**
		 * Each default forwards down the chain. Overriding an earlier link stops the call from
		 * reaching later ones unless the override calls them itself.
		 */
		default void scrollBottom(ScrollBottomScrollView view) {
			onScrollToBottom();
		}

		default void onScrollToBottom() {
			onScrollBottom();
		}

		default void onScrollBottom() {
		}

		/** 每次滚动时调用，参数为纵向滚动位置 */
		default void onScrollWithIndex(int scrollIndex) {
		}
	}

	public ScrollBottomScrollView(Context context) {
		super(context);

	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (listener != null) {
			listener.onScrollWithIndex(t);
		}
		// Bottom is reached when the viewport height plus the scroll offset covers the scroll
		// range. Example: height 800 and content 2000 trigger it once t is at least 1200. It fires
		// on every scroll change while that holds, so it can repeat.
		int off = this.getHeight() + t;
		if (off >= this.computeVerticalScrollRange()) {

			if (listener != null) {
				listener.scrollBottom(this);
			}
		}

	}

	public void setScrollBottomListener(ScrollBottomListener listener) {
		this.listener = listener;
	}
}
