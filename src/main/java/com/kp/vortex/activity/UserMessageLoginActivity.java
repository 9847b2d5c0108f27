/*
 * Builds a phone-and-code login screen entirely in code and drives it through two server calls.
 * requestCode() checks the phone through readPhone() and posts for a verification code. On success
 * it starts countdownTask, which relabels the disabled code button once a second until the count
 * reaches zero. login() checks phone and code and posts them. On success it stores the returned
 * user as logged in, broadcasts the login and finishes, opening the home screen first when
 * forceLogin is set. onDestroy removes any pending countdown tick.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.LoginBean;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 短信验证码快捷登录：输入手机号获取验证码，用手机号和验证码登录。登录成功的处理与账户登录相同；
 * "forceLogin"为true时登录后进入首页。
 */
public class UserMessageLoginActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;
	private Button loginButton;
	/**
	 * Read from the launching intent and handed on to the password login screen, so the setting
	 * survives switching between the two login modes.
	 */
	private boolean forceLogin;
	/**
	 * Seconds still to show on the code button. A successful code request sets it to 90, and
	 * countdownTask decrements it.
	 */
	private int countdownSeconds;
	/**
	 * Created on the main thread with the activity, so countdownTask runs on the UI thread and may
	 * update the button directly.
	 */
	private Handler countdownHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forceLogin = getIntent().getBooleanExtra("forceLogin", false);
		setTitle("快捷登录");

		int pad = VortexUtil.dpToPx(this, 16);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		phoneEdit = new EditText(this);
		phoneEdit.setHint("手机号");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		root.addView(phoneEdit);

		codeEdit = new EditText(this);
		codeEdit.setHint(R.string.indetify_code_not_found);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(codeEdit);

		getCodeButton = new Button(this);
		getCodeButton.setText(R.string.requestauth_hint);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCode();
			}
		});
		root.addView(getCodeButton);

		loginButton = new Button(this);
		loginButton.setText("登录");
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		root.addView(loginButton);

		TextView passwordLogin = new TextView(this);
		passwordLogin.setPadding(0, pad, 0, 0);
		passwordLogin.setText("账号密码登录");
		passwordLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UserLoginActivity.class);
				intent.putExtra("forceLogin", forceLogin);
				startActivity(intent);
				// Finishing here replaces this screen with the password screen instead of stacking
				// both.
				finish();
			}
		});
		root.addView(passwordLogin);

		setContentView(root);
	}

	/**
	 * Returns the trimmed phone number. If VortexUtil.isPhoneNumber rejects it, returns null after
	 * showing a toast and focusing the field, and both callers stop on null.
	 */
	private String readPhone() {
		String phone = phoneEdit.getText().toString().trim();
		if (!VortexUtil.isPhoneNumber(phone)) {
			ToastUtil.showShortToast(activity, "请输入正确的手机号");
			phoneEdit.requestFocus();
			return null;
		}
		return phone;
	}

	/** 获取登录验证码，成功后按钮倒计时90秒 */
	private void requestCode() {
		String phone = readPhone();
		if (phone == null) {
			return;
		}
		// Disabled before the request so repeated taps cannot send several code requests. It is
		// re-enabled on failure, or on success only when the countdown ends.
		getCodeButton.setEnabled(false);
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				countdownSeconds = 90;
				// post runs the task almost at once, so the first label shows 90 and the button
				// stays disabled throughout.
				countdownHandler.post(countdownTask);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				getCodeButton.setEnabled(true);
				VortexUtil.handleResultError(errorCode, msg, getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_phoneNo", phone);
		params.put("sec_Type", "DL");
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new ResultData(),
				"requestVerifyCode", "https://www.app-host.example/kp-web/service/base/appGetMsgCode", params);
	}

	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Trace: starting at 90, the label shows 90, 89 and so on down to 1, one second apart.
			// The run that finds 0 re-enables the button and restores its hint, about 90 seconds
			// after the request succeeded.
			if (countdownSeconds > 0) {
				getCodeButton.setText(getString(R.string.requestauth_later, countdownSeconds));
				countdownSeconds--;
				countdownHandler.postDelayed(this, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.requestauth_hint);
			}
		}
	};

	/** 用手机号和验证码登录 */
	private void login() {
		final String phone = readPhone();
		if (phone == null) {
			return;
		}
		String code = codeEdit.getText().toString().trim();
		// Only emptiness is checked locally; whether the code is correct is left to the server's
		// answer.
		if (code.length() == 0) {
			ToastUtil.showShortToast(activity, getString(R.string.indetify_code_not_found));
			codeEdit.requestFocus();
			return;
		}
		// Blocks duplicate submissions until a response arrives; both callbacks re-enable it.
		loginButton.setEnabled(false);
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				loginButton.setEnabled(true);
				// The cast relies on sendPost being given a LoginBean as its result type below.
				LoginBean loginBean = (LoginBean) result;
				UserInfoBean userInfo = loginBean.getResult().getData();
				// The user is flagged as logged in before saving, so the stored copy carries the
				// logged-in state.
				userInfo.setLogin(true);
				LoginManager.saveUserInfo(getApplicationContext(), userInfo);
				// Push tags are updated only when the response carries a focus list; otherwise
				// they are left untouched.
				if (loginBean.getResult().getFocsList() != null) {
					VortexUtil.setPushTags(activity, loginBean.getResult().getFocsList());
				}
				VortexUtil.sendActionBroadcast(getApplicationContext(), "com.kp.vortex.login");
				UserContentFragment.postMessage(0);
				// RESULT_OK tells a caller that started this screen for a result that the login
				// succeeded.
				setResult(RESULT_OK);
				if (forceLogin) {
					startActivity(new Intent(getApplication(), Home1Activity.class));
				}
				finish();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				loginButton.setEnabled(true);
				VortexUtil.handleResultError(errorCode, msg, getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_userName", phone);
		params.put("sec_msgCode", code);
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new LoginBean(),
				"appLogin", "http://www.service-host.example/kp-web/service/base/appLogin", params);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick keeps a delayed countdownTask from running after the activity
		// is destroyed and touching its button.
		countdownHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
