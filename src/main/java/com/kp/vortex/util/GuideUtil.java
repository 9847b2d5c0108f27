/*
 * Shows one-time guide overlays keyed by a string whose shown state GuideStateHelper keeps. Before
 * showing one it dismisses any GuideView already on the window's decor view, so only one is up.
 * showGuide records the key as soon as its overlay is shown; loadGuide records it only from
 * onDismiss.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.controls.guideview.GuideStateHelper;
import com.kp.vortex.controls.guideview.GuideView;

/**
 * 新手引导
 *
 */
public class GuideUtil {

	/** 在目标控件上显示引导层，每个key只显示一次；返回引导层以便关闭，已显示过时返回null */
	public static GuideView showGuide(Activity activity, View target, int padding,
			GuideStateHelper.GuideListener listener, String key) {
		if (GuideStateHelper.isShown(activity, key)) {
			return null;
		}
		dismissShown(activity);
		GuideView guideView = new GuideView(activity, target, padding, listener);
		guideView.show();
		GuideStateHelper.setShown(activity, key);
		return guideView;
	}

	/** 按key显示页面的引导遮罩，每个key只显示一次（关闭后记录） */
	public static void loadGuide(final Activity activity, final String key) {
		if (GuideStateHelper.isShown(activity, key)) {
			return;
		}
		dismissShown(activity);
		// No target view and zero padding: the overlay is not tied to a control.
		new GuideView(activity, null, 0, new GuideStateHelper.GuideListener() {
			@Override
			public void onShow() {
			}

			@Override
			public void onDismiss() {
				GuideStateHelper.setShown(activity, key);
			}
		}).show();
	}

	/** 一次只显示一层引导：关闭页面上已有的引导层 */
	private static void dismissShown(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Counting down keeps the remaining indexes valid if dismiss removes the child from the
		// decor view.
		for (int i = decor.getChildCount() - 1; i >= 0; i--) {
			if (decor.getChildAt(i) instanceof GuideView) {
				((GuideView) decor.getChildAt(i)).dismiss();
			}
		}
	}
}
