/*
 * Receives a share outcome: a success flag and a message to show.
 */
package com.kp.vortex.util;

/**
 * 分享结果回调，经 ShareHelper.setCallback 设置。
 */
public interface IShareHelperCallback {
	void shareResult(boolean success, String msg);
}
