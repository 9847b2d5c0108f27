/*
 * Process-wide registry of opened activities. Screens register through addActivity, and exitApp
 * finishes every one that is still alive and empties the list. Weak references let finished
 * screens be garbage-collected while they are still listed.
 */
package com.kp.vortex.controls;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 页面管理：记录打开的页面，退出应用时全部关闭
 *
 */
public class AppManager {

	private static AppManager instance;

	private final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 记录页面 */
	public synchronized void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** 退出应用：关闭所有记录的页面 */
	public synchronized void exitApp(Context context) {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Cleared references and screens already finishing are skipped, so finish is called at
			// most once per live activity.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
