package com.kp.vortex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kp.fmk.toast.Logger;

/**
 * 登录用户启动应用时开启的后台服务
 *
 */
public class BackstageService extends Service {

	private static final String TAG = "BackstageService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(TAG, "onStartCommand");
		return START_NOT_STICKY;
	}
}
