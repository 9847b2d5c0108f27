/*
 * WebView with JavaScript enabled, a plain WebViewClient so that link navigation stays inside this
 * view, and an optional height cap applied at measure time.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 可限制最大高度的WebView，页面里的链接在本控件内打开，并允许页面的JavaScript。
 */
public class MyWebView extends WebView {

	private int maxHeight = -1;

	public MyWebView(Context context) {
		this(context, null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}

	/** 最大高度（像素），小于0表示不限制 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight >= 0) {
			// Replaces the parent's height spec with AT_MOST maxHeight, so the view may be shorter
			// but never taller than the cap.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
