/*
 * fadeOut runs an alpha animation from 1 to 0 over the given milliseconds, then sets the view GONE
 * when it ends.
 */
package com.kp.vortex.controls;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 控件动画工具。
 */
public class ViewAnimator {

	/** 在duration毫秒内把控件淡出，结束后设为GONE */
	public static void fadeOut(Activity activity, final View view, int duration) {
		// Nothing runs for a null view or a missing or finishing activity, so the view keeps its
		// current visibility.
		if (activity == null || activity.isFinishing() || view == null) {
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		view.startAnimation(animation);
	}
}
