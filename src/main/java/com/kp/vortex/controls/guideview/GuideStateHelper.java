/*
 * Stores a per-key "already shown" flag in the private "guide_state" SharedPreferences. isShown
 * reads it with false as the default, so callers check it before showing a guide and call setShown
 * afterwards.
 */
package com.kp.vortex.controls.guideview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 引导页状态：记录每个引导（按key区分，如"V1.7_GUIDE2"）是否已经显示过，
 * 以及引导显示、关闭时的回调。
 */
public class GuideStateHelper {

	private static final String PREFS_NAME = "guide_state";

	/** 引导显示与关闭的回调；引导只调用onShow和onDismiss，另一组同义方法名经默认实现转到 */
	public interface GuideListener {
		/**
		 * An implementation may override either name of each pair, but overriding onShow or
		 * onDismiss itself skips the forwarding.
		 */
		default void onShow() {
			onShown();
		}

		default void onShown() {
		}

		default void onDismiss() {
			onDismissed();
		}

		default void onDismissed() {
		}
	}

	public static boolean isShown(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static void setShown(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, true).apply();
	}
}
