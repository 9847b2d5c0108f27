/*
 * Runs once per start. For a logged-in user it sets the JPush alias from the user id and passes
 * the saved tag set to VortexUtil.syncPushTags. It then stops itself without asking to be
 * restarted.
 */
package com.kp.vortex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.Set;

/**
 * 登录用户启动应用时开启的后台服务：把登录用户的推送别名和保存的推送标签（关注的明星）重新交给推送服务，做完即停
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
		if (LoginManager.isLogin(this)) {
			// 别名同登录时所设
			JPushInterface.setAlias(getApplicationContext(), "alias_" + LoginManager.getUserId(this), null);
			String saved = getSharedPreferences("tag_list", MODE_PRIVATE).getString("tag", "");
			// The tags are stored as JSON, and the empty default makes Gson return null, so
			// nothing is synced.
			Set<String> tags = new Gson().fromJson(saved, new TypeToken<Set<String>>() {
			}.getType());
			if (tags != null) {
				VortexUtil.syncPushTags(getApplicationContext(), tags);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
