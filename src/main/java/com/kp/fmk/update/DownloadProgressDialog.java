/*
 * Shows a non-cancelable download progress dialog and relays its cancel button to a caller's
 * Handler. setProgress posts a message to an internal Handler bound to the constructing thread's
 * Looper, which updates the percentage text and bar on that thread, so progress can be reported
 * from a worker thread. The constructor shows the dialog immediately, and dismiss closes it.
 */
package com.kp.fmk.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;

public class DownloadProgressDialog {

	private Handler callbackHandler=null;
	private Dialog dialog;
	private ProgressBar progressBar;
	private TextView progressText;

	public DownloadProgressDialog(Context context, Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
		dialog = createDialog(context);
		dialog.show();
	}

	// 11: download progress update
	private Handler progressHandler = new Handler(new Handler.Callback() {
		// The Handler is created without an explicit Looper, so the constructing thread must have
		// one; field initializers run before the constructor body. For example, arg1 42 shows
		// "42%" and sets the bar to 42.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
					int progress=msg.arg1;
					progressText.setText(progress+"%");
					progressBar.setProgress(progress);
					break;
			}
			return false;
		}
	});


	public Dialog createDialog(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_progress, null);
		progressText=(TextView)layout.findViewById(R.id.txtProgress);
		progressBar=(ProgressBar)layout.findViewById(R.id.progress);
		RelativeLayout llCancel= (RelativeLayout)layout.findViewById(R.id.llCancel);
		progressText.setText("0%");
		progressBar.setProgress(0);
		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				// 4: download cancelled
				message.what=4;
				// With no callback handler, the cancel button only closes the dialog.
				if(callbackHandler!=null)
					callbackHandler.sendMessage(message);
				dialog.cancel();
			}
		});
		Dialog dialog = new Dialog(context, R.style.finish_dialog);
		// A non-Activity context has no window token, so the dialog needs an overlay window type,
		// and API 26 and later require TYPE_APPLICATION_OVERLAY.
		if (!(context instanceof Activity)) {
			// 由下载服务弹出：悬浮在当前界面之上
			dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}


	public void dismiss(){
		dialog.cancel();
	}

	public void setProgress(int progress){
		Message message=new Message();
		message.what=11;
		message.arg1=progress;
		if(progressHandler!=null)
			progressHandler.sendMessage(message);
	}
}
