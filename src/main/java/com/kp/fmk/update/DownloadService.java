/*
 * Started service that downloads one file per start: onStartCommand reads url, downloadPath and
 * fileName, shows a progress dialog if it can, and copies the response to the file on a new
 * thread. The outcome is posted back to the main thread, which closes the dialog and then opens
 * the installer or shows a failure toast. A cancel message from the dialog sets cancelled, which
 * ends the copy loop, deletes the partial file and suppresses the toast. There is one flag per
 * service, so overlapping starts share it.
 */
package com.kp.fmk.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：按url下载到downloadPath/fileName，下载中显示进度框（可取消），完成后打开安装界面
 *
 */
public class DownloadService extends Service {

	public static final String TAG = "DownloadService";

	/** 用户在进度框点了取消 */
	private volatile boolean cancelled;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// 进度框的回调，4: 取消下载
	private final Handler dialogHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 4) {
				cancelled = true;
			}
			return false;
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			// Without an intent there is nothing to download, so this start ends at once.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		final File file = new File(intent.getStringExtra("downloadPath"), intent.getStringExtra("fileName"));
		cancelled = false;
		final DownloadProgressDialog dialog = showProgressDialog();
		new Thread() {
			@Override
			public void run() {
				final boolean done = download(url, file, dialog);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Testing cancelled again here also catches a cancel that came after the
						// last byte, so the installer does not open.
						if (done && !cancelled) {
							install(file);
						} else if (!cancelled) {
							ToastUtil.showShortToast(DownloadService.this, "下载失败，请稍后重试");
						}
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	/** 进度框（悬浮于当前界面）；不能显示时（未允许悬浮窗）只下载 */
	private DownloadProgressDialog showProgressDialog() {
		try {
			return new DownloadProgressDialog(this, dialogHandler);
		} catch (RuntimeException e) {
			Logger.error(TAG, "progress dialog : " + e);
			return null;
		}
	}

	private boolean download(String url, File file, DownloadProgressDialog dialog) {
		HttpURLConnection conn = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				// getContentLength returns -1 when the length is unknown, so the progress then
				// stays at 0.
				long total = conn.getContentLength();
				long read = 0;
				int shown = 0;
				while (!cancelled && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					read += len;
					// 进度百分比，变了才更新
					int progress = total > 0 ? (int) (read * 100 / total) : 0;
					// For example, total 2,000,000 and read 150,000 give 7; reads up to 159,999
					// keep 7 and skip the dialog call.
					if (dialog != null && progress != shown) {
						shown = progress;
						dialog.setProgress(progress);
					}
				}
				out.flush();
			} finally {
				out.close();
				in.close();
			}
			if (cancelled) {
				file.delete();
				return false;
			}
			return true;
		} catch (Exception e) {
			Logger.error(TAG, "download " + url + " : " + e);
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 打开系统安装界面 */
	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.kp.vortex.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		// A Service has no activity task, so starting an activity from it without NEW_TASK fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
