/*
 * A ViewPager that draws neighbouring pages outside its bounds and lifts the selected page. Pages
 * registered through setObjectForPosition get translationZ 1 at the current position and 0
 * elsewhere. This is rechecked on each page selection and each registration.
 */
package com.kp.vortex.controls.galleryviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 画廊式ViewPager：左右露出相邻的页面（不裁剪子控件），当前页浮在相邻页之上。
 * 适配器建页时用setObjectForPosition登记各位置的页面。
 */
public class GalleryViewPager extends ViewPager {

	private final SparseArray<View> pageViews = new SparseArray<View>();

	public GalleryViewPager(Context context) {
		this(context, null);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				raiseCurrentPage(position);
			}
		});
	}

	/** 登记position处的页面 */
	public void setObjectForPosition(View view, int position) {
		pageViews.put(position, view);
		// Raising pages again on registration covers pages created after the selection event
		// fired.
		raiseCurrentPage(getCurrentItem());
	}

	private void raiseCurrentPage(int current) {
		for (int i = 0; i < pageViews.size(); i++) {
			View view = pageViews.valueAt(i);
			view.setTranslationZ(pageViews.keyAt(i) == current ? 1f : 0f);
		}
	}
}
