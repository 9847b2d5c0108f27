/*
 * Drives two overlay views found in the activity layout: a loading overlay (loadingView with a
 * LoadingControl) and a completion overlay (load with a LoadingComplete). The public methods pass
 * a type code to one private method: 1 shows the overlay, 2 fades it out, and 3 switches to the
 * failed state. The handler is passed on to the controls' failure display. A separate pair toggles
 * a waitingItem view inside any given view.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.controls.LoadingComplete;
import com.kp.vortex.controls.LoadingControl;
import com.kp.vortex.controls.ViewAnimator;

public class LoadingHelper {

	/**
	 * The whole body runs in a try block that discards any exception, so a wrong view type or
	 * missing control does nothing.
	 */
	private static void applyLoading(Activity activity, int loadingType,final Handler handler) {
		try {
			View loadingView = activity.findViewById(R.id.loadingView);
			if (loadingView != null) {
				// Returning true consumes every touch, so content under the overlay gets no input
				// while it is up.
				loadingView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				final LoadingControl loadingControl = (LoadingControl) loadingView
						.findViewById(R.id.loadingControl);
				loadingView.bringToFront();
				if (loadingType == 1) {
					loadingView.setVisibility(View.VISIBLE);
					if (loadingControl != null) {
						loadingControl.showLoading();
						// show the failure state if loading is still running after 20 s
						new Handler().postDelayed(new Runnable() {
							public void run() {
								loadingControl.showLoadFailed(handler);
							}

						}, 20000L);
					}
				} else if (loadingType == 2) {
					// Returning false lets touches pass through again while the overlay fades.
					loadingView.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
					if (loadingControl != null) {
						loadingControl.showLoading();
						loadingControl.clearState();
					}
					ViewAnimator.fadeOut(activity, loadingView, 600);
				} else if (loadingType == 3) {
					loadingControl.showLoadFailed(handler);
				}
			}
		} catch (Exception e) {

		}

	}

	public static void showLoading(Activity activity, Handler handler) {
		applyLoading(activity, 1, handler);
	}

	public static void showWaiting(View v) {
		setWaitingVisible(v, true);
	}

	private static void setWaitingVisible(View v, final boolean visible) {
		try {
			View waitingView = v.findViewById(R.id.waitingItem);
			if (waitingView != null) {
				if (visible)
					waitingView.setVisibility(View.VISIBLE);
				else
					waitingView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Same type codes as applyLoading but for the completion overlay, with a 500 ms fade. It has
	 * no try block, so exceptions reach the caller.
	 */
	private static void applyComplete(Activity activity, int loadingType,final Handler handler) {
		View loadingView = activity.findViewById(R.id.load);
		if (loadingView != null) {
			loadingView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			final LoadingComplete loadingControl = (LoadingComplete) loadingView
					.findViewById(R.id.loadingComplete);
			loadingView.bringToFront();
			if (loadingType == 1) {
				loadingView.setVisibility(View.VISIBLE);
				if (loadingControl != null) {
					loadingControl.showLoading();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							loadingControl.showLoadFailed(handler);
						}

					}, 20000L);
				}
			} else if (loadingType == 2) {
				loadingView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				ViewAnimator.fadeOut(activity, loadingView, 500);
			} else if (loadingType == 3) {
				if (loadingControl != null) {
					loadingControl.showLoadFailed(handler);
				}
			}
		}

	}

	public static void hideLoading(Activity activity, Handler handler) {
		applyLoading(activity, 2, handler);
	}

	public static void hideWaiting(View v) {
		setWaitingVisible(v, false);
	}

	public static void stopLoading(Activity activity, Handler handler) {
		applyLoading(activity, 3, handler);
	}

	public static void showComplete(Activity activity, Handler handler) {
		applyComplete(activity, 1, handler);
	}

	public static void hideComplete(Activity activity, Handler handler) {
		applyComplete(activity, 2, handler);
	}

	public static void stopComplete(Activity activity, Handler handler) {
		applyComplete(activity, 3, handler);
	}

}
