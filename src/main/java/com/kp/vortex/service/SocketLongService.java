/*
 * Polls the server for star notices while bound: the first bind sets the cursor to now and sends a
 * request. Each answer or failure schedules the next request POLL_INTERVAL later on the main
 * looper, and unbind or destroy ends the chain. Each notice goes out both as an ACTION_NOTICE
 * broadcast and as an EventBus event, and the answer's tm becomes the next cursor. The connected
 * flag gates every callback.
 */
package com.kp.vortex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.bean.StarBroadcastBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页绑定的后台服务：绑定期间与服务器保持连接，收到的明星广播（谁兑换了哪位明星的什么）
 * 以广播 com.broadcast.starpage.notice（StarBroadcastBean）发给首页和明星主页，并经EventBus发给跑马灯
 *
 */
public class SocketLongService extends Service {

	private static final String TAG = "SocketLongService";

	public static final String ACTION_NOTICE = "com.broadcast.starpage.notice";

	/** 两次询问服务器的间隔 */
	static final long POLL_INTERVAL = 3000L;

	private static final String NOTICE_URL = "http://www.service.example/kp-fd/service/starHome/getStarNotice";

	private final IBinder binder = new Binder();

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 绑定中：保持连接 */
	private boolean connected;

	/** 游标：已收到的最后一条广播的时间（毫秒），从连接时起 */
	private String lastTm;

	private final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			poll();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info(TAG, "onBind");
		// Only the first bind starts polling; a bind while already connected keeps the running
		// chain and its cursor.
		if (!connected) {
			connected = true;
			lastTm = String.valueOf(System.currentTimeMillis());
			poll();
		}
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.info(TAG, "onUnbind");
		disconnect();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		disconnect();
		super.onDestroy();
	}

	private void disconnect() {
		connected = false;
		// Removing the pending pollTask stops a scheduled poll; a request already in flight still
		// answers, but its callbacks see connected false and schedule nothing.
		handler.removeCallbacks(pollTask);
	}

	/** 向服务器要游标之后的广播，答复到了再约下一次 */
	private void poll() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lastTm", lastTm);
		VolleyRequestManager.getInstance(this).sendPost(new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				if (!connected) {
					return;
				}
				NoticeBean.Notices notices = ((NoticeBean) result).getResult();
				if (notices != null) {
					if (notices.getData() != null) {
						for (StarBroadcastBean notice : notices.getData()) {
							deliver(notice);
						}
					}
					// An empty tm keeps the old cursor, so the next request asks again from the
					// same point.
					if (!TextUtils.isEmpty(notices.getTm())) {
						lastTm = notices.getTm();
					}
				}
				next();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				Logger.info(TAG, "notice failed " + errorCode + " " + msg);
				// A failure also schedules the next poll, so a network error delays polling by one
				// interval instead of ending it.
				next();
			}
		}, new NoticeBean(), "starNotice", NOTICE_URL, params);
	}

	private void next() {
		if (connected) {
			// The delay starts when an answer arrives, so requests are at least 3000 ms apart plus
			// the time each takes to answer.
			handler.postDelayed(pollTask, POLL_INTERVAL);
		}
	}

	private void deliver(StarBroadcastBean notice) {
		Intent intent = new Intent(ACTION_NOTICE);
		intent.putExtra("StarBroadcastBean", notice);
		sendBroadcast(intent);
		EventBus.getDefault().post(notice);
	}

	/** 明星广播的答复：data 游标后的广播（先早后晚），tm 新游标 */
	public static class NoticeBean extends ResultData {
		private Notices result;

		public Notices getResult() {
			return result;
		}

		public static class Notices implements Serializable {
			private ArrayList<StarBroadcastBean> data;
			private String tm;

			public ArrayList<StarBroadcastBean> getData() {
				return data;
			}

			public String getTm() {
				return tm;
			}
		}
	}
}
