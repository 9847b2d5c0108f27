package com.kp.vortex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.kp.fmk.toast.Logger;

/**
 * 首页绑定的后台服务：绑定期间保持运行
 *
 */
public class SocketLongService extends Service {

	private static final String TAG = "SocketLongService";

	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info(TAG, "onBind");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.info(TAG, "onUnbind");
		return super.onUnbind(intent);
	}
}
