package com.kp.vortex.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.bean.BannerInfoBean;

import java.util.ArrayList;

/**
 * LinearLayout that holds a SwipeRefreshLayout passed in by the caller.
 */
public class CustomBannerView extends LinearLayout {
	// 加载布局
	private LayoutInflater inflater = null;
	private RelativeLayout rootLayout = null;
	private SwipeRefreshLayout swipeLayout;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<BannerInfoBean> banners = new ArrayList<BannerInfoBean>();

	public CustomBannerView(Context context) {
		super(context);
	}

	public CustomBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * 设置Swipe控件
	 * @param swipeLayout
	 */
	public void setSwipeLayout(SwipeRefreshLayout swipeLayout){
		// Replaces any earlier reference; null is stored as given.
		this.swipeLayout = swipeLayout;
	}
}
