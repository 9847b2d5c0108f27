/*
 * Lets the user change the password in three steps. The submit button runs submit, which checks
 * the fields on the device. A valid entry goes to submitEncrypted, which fetches an RSA public
 * key, encrypts the old and new passwords with it and hands them to changePassword for the update
 * request. The submit view is disabled at the start and re-enabled on each validation failure and
 * in each network callback. On success the user is sent to the login screen and this screen
 * closes.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class UserChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText repeatPasswordEdit;

	private LinearLayout rightButton;

	private String oldPassword;
	private String newPassword;
	private String repeatPassword;

	private String message;

	/**
	 * Checks run in this order: old password empty, new and repeat differ, new length outside 8 to
	 * 15, then the letter-and-digit mix. Each failure shows its own toast and re-enables the view.
	 * An empty new password with an empty repeat passes the equality check and fails on length.
	 */
	private void submit(final View view) {
		view.setEnabled(false);
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		repeatPassword = repeatPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			message = "旧密码不能为空";
			showToast(message);
			view.setEnabled(true);
			return;
		}
		if (newPassword.equals(repeatPassword)) {
			// Accepts lengths 8 to 15 inclusive: a 15-character password passes and a 16-character
			// one fails.
			if (newPassword.length() < 8 || newPassword.length() >= 16) {
				message = "新密码应该在8位到15位";
				showToast(message);
				view.setEnabled(true);
				return;
			}
			if (!isValidPassword(newPassword)) {
				message = "新密码应该字母与数字混合";
				showToast(message);
				view.setEnabled(true);
				return;
			}
			submitEncrypted(view,oldPassword,newPassword);
		} else {
			message = "新密码与重复密码不一样";
			showToast(message);
			view.setEnabled(true);
			return;
		}
	}

	/**
	 * Returns true only when the string has at least one digit and at least one letter and
	 * consists solely of ASCII letters and digits. For example, "abc12345" passes, "abcdefgh"
	 * lacks a digit, and "abc_1234" fails the pattern. An empty string fails because both flags
	 * stay false.
	 */
	public static boolean isValidPassword(String sPassword) {
		boolean isDigit = false;
		boolean isLetter = false;
		for (int i = 0; i < sPassword.length(); i++) {
			if (Character.isDigit(sPassword.charAt(i)))
				isDigit = true;
			if (Character.isLetter(sPassword.charAt(i)))
				isLetter = true;
		}
		String regex = "^[a-zA-Z0-9]+$";
		if (isDigit && isLetter && sPassword.matches(regex)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Receives passwords already encrypted by submitEncrypted and sends them as sec_oldPasswd and
	 * sec_newPasswd.
	 */
	private void changePassword(final View view, String oldPassword,
			String newPassword) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int stateCode, String strMsg) {
				view.setEnabled(true);
				VortexUtil.handleResultError(stateCode, strMsg,
						getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData datas) {
				view.setEnabled(true);
				ToastUtil.showShortToast(activity, "修改密码成功！");
				// After a successful change the user goes to the login screen and this activity
				// finishes.
				startActivity(new Intent().setClass(activity, UserLoginActivity.class));
				finish();
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_oldPasswd", oldPassword);
		params.put("sec_newPasswd", newPassword);
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback,
				new ResultData(), "appChangePassword",
				"http://www.stockapp.example/kp-web/service/base/app/updatepasswd",
				params);
	}

	private void showToast(String msg) {
		ToastUtil.showShortToast(activity, msg);
	}

	private void initViews() {
		initTitleBar();
		oldPasswordEdit = (EditText) findViewById(R.id.user_center_oldPassword);
		newPasswordEdit = (EditText) findViewById(R.id.user_center_newPassword);
		repeatPasswordEdit = (EditText) findViewById(R.id.user_center_repeatPassword);
		((RelativeLayout) findViewById(R.id.user_center_forpsd))
				.setOnClickListener(this);
	}

	private void initTitleBar() {
		/** 标题 **/
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("修改密码");
		/** 左侧返回按钮 **/
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.ll_left);
		btnBack.setVisibility(View.VISIBLE);
		/** 完成修改按钮 **/
		rightButton = (LinearLayout) findViewById(R.id.ll_more);
		rightButton.setVisibility(View.VISIBLE);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setText("提交");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
		});
		rightButton.setOnClickListener(this);
	}
	
	
	/**
	 * A public key is requested from the server on each submit, and both passwords are encrypted
	 * with that same key before changePassword is called. If the key request fails, the view is
	 * re-enabled and no password is sent.
	 */
	public void submitEncrypted(final View view,final String oldPassword,final String newPassword) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				PublicKeyBean publicKeyBean = (PublicKeyBean) result;
				String publicKey = publicKeyBean.getResult().getData();
				String sec_oldPasswd = RsaEncrypter.rsaEncrypt(oldPassword,publicKey);
				String sec_newPasswd = RsaEncrypter.rsaEncrypt(newPassword,publicKey);
				changePassword(view, sec_oldPasswd, sec_newPasswd);
			}

			@Override
			public void onFailure(int stateCode, String strMsg) {
				VortexUtil.handleResultError(stateCode, strMsg,
						getApplication());
				view.setEnabled(true);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(
				callback, new PublicKeyBean(), "requestPublicKey",
				"https://www.stockapp.example/kp-web/service/system/pubkey", params);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the password recovery screen.
		case R.id.user_center_forpsd:
			Intent i = new Intent();
			i.setClass(getApplication(), UserPwFindActivity.class);
			startActivity(i);
			break;
		case R.id.ll_more:
			submit(v);
			break;
		}
	}// end of onClick()

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_changepsd);
		loadLoginState();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}// end of class
