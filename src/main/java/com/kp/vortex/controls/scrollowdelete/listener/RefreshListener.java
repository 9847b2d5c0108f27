package com.kp.vortex.controls.scrollowdelete.listener;

/**
 * 下拉刷新的回调。
 */
public interface RefreshListener {
	void onRefresh();
}
