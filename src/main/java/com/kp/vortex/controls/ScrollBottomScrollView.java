package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

	private ScrollBottomListener listener;

	public interface ScrollBottomListener {
		public void onScrollToBottom();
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

		// The bottom is reached when the viewport's lower edge meets the content range: a height
		// of 800 with a range of 2000 fires at a scroll offset of 1200 or more, and again on every
		// further scroll change there.
		int off = this.getHeight() + t;
		if (off >= this.computeVerticalScrollRange()) {

			if (listener != null) {
				listener.onScrollToBottom();
			}
		}

	}

	public void setScrollBottomListener(ScrollBottomListener listener) {
		this.listener = listener;
	}
}
