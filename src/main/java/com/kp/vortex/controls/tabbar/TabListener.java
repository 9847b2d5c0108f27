package com.kp.vortex.controls.tabbar;

import android.view.View;

/**
 * 底部标签栏的回调。
 */
public interface TabListener {

	/** 用户点了position处的标签 */
	void onTabSelected(int position);

	/** 点了标签栏中间的按钮 */
	default void onClickMiddle(View v) {
	}
}
