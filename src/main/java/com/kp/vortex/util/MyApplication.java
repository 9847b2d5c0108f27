/*
 * Application subclass whose onCreate stores the application context in a static field,
 * initializes VolleyRequestManager and creates one DataComponent; both accessors give null until
 * onCreate has run. DataComponent weak-references destroyed objects to log how many the garbage
 * collector has not yet reclaimed.
 */
package com.kp.vortex.util;

import android.app.Application;
import android.content.Context;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 应用入口：启动时初始化网络请求队列，提供全局Context
 *
 */
public class MyApplication extends Application {

	private static Context appContext;

	private DataComponent dataComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		VolleyRequestManager.initialize(this);
		dataComponent = new DataComponent();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static DataComponent getDataComponent(Context context) {
		// The cast needs the context's application to be this class, else it throws
		// ClassCastException.
		return ((MyApplication) context.getApplicationContext()).dataComponent;
	}

	/**
	 * 记录已销毁的页面（弱引用），回收后移除；仍未回收的数量写入日志，用于发现内存泄漏
	 */
	public static class DataComponent {

		private final ReferenceQueue<Object> queue = new ReferenceQueue<Object>();

		private final Set<Reference<?>> released = new HashSet<Reference<?>>();

		/** 页面销毁时调用 */
		public void release(Object destroyed) {
			watch(destroyed);
		}

		/** Fragment销毁时调用 */
		public void inject(Object destroyed) {
			watch(destroyed);
		}

		private synchronized void watch(Object destroyed) {
			Reference<?> ref;
			// Enqueued references are dropped first, so the count covers uncollected objects plus
			// the new one: with three earlier objects of which two were collected, it logs 2.
			while ((ref = queue.poll()) != null) {
				released.remove(ref);
			}
			released.add(new WeakReference<Object>(destroyed, queue));
			Logger.debug("DataComponent", destroyed.getClass().getSimpleName()
					+ " destroyed, not yet collected: " + released.size());
		}
	}
}
