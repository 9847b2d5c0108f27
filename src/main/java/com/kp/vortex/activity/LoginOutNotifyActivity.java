/*
 * Shows a login-conflict dialog over this activity's own layout, with the back key ignored, so the
 * user has to choose one of the dialog's two buttons. The first button logs out, broadcasts
 * "com.kp.vortex.logout", posts code 1 to UserContentFragment, opens UserLoginActivity and
 * finishes. The second button only dismisses the dialog and finishes.
 */
package com.kp.vortex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

/**
 * 用户退出登录通知
 */
public class LoginOutNotifyActivity extends BaseActivity {

	Dialog dialog;
	private Context context;
	
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_out_notify);
		context = this;
		// The listeners read the dialog field assigned here; they can only fire after show, so it
		// is set by then.
		dialog = DialogFactory.createLoginConflictDialog(context, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LoginManager.logout(context);
				VortexUtil.sendActionBroadcast(getApplicationContext(), "com.kp.vortex.logout");
				UserContentFragment.postMessage(1);
				Intent loginIntent = new Intent();
				loginIntent.setClass(getApplication(), UserLoginActivity.class);
				startActivity(loginIntent);
				finish();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling closes the dialog and this activity.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
		getWindow().setBackgroundDrawable(new ColorDrawable(65280));
	}
}
