/*
 * Lets a user reset a forgotten password in two steps on one screen. First the phone number is
 * checked and a code is requested; on success the get-code button stays disabled through a 90
 * second countdown driven by CountdownTask on countdownHandler. Next checks the phone and sends
 * the entered code for validation; on success the first layout is hidden, the second is shown and
 * the title changes. Submit validates both password fields, fetches a public key, RSA-encrypts the
 * password with it and posts the reset, then opens the login screen. The phone field, filled by
 * checkPhone, is the number sent with the code request, the code check and the reset.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.util.ClearButtonWatcher;
import com.kp.vortex.util.FocusListener;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class UserPwFindActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput, passwordInput, passwordConfirmInput, verifyCodeInput;
	private Button getCodeButton;
	/**
	 * phone is overwritten by every checkPhone call, whether the number is valid or not, and is
	 * the value the requests send.
	 */
	private String phone, type;
	/**
	 * Seconds left before a new code may be requested; set by startCountdown and decremented by
	 * CountdownTask.
	 */
	private int retryCountdown;
	/**
	 * The callback handles no message types; posted Runnables such as CountdownTask run without
	 * passing through it.
	 */
	private Handler countdownHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// Drops any pending CountdownTask so it does not touch the button after the screen is
		// destroyed.
		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pw_find_layout);
		type = getIntent().getStringExtra("type");
		initViews();
	}
	
	private TextView titleView;

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("找回密码");
		// 显示返回键
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);

		LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
		llMore.setVisibility(View.GONE);
		// 设置单击事件
		llLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(UserPwFindActivity.this);
			}
		});
	}

	private LinearLayout layoutPhone, layoutVerifyCode;

	private void initViews() {
		initTitleBar();

		initPhoneInput();

		initVerifyCodeInput();

		initPasswordInputs();

		layoutPhone = (LinearLayout) findViewById(R.id.llLayout1);
		layoutVerifyCode = (LinearLayout) findViewById(R.id.llLayout2);

		Button btn = (Button) findViewById(R.id.btnNext);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btnSubmit);
		btn.setOnClickListener(this);
	}
	
	/**
	 * The clear button is tied to the input by a ClearButtonWatcher and a FocusListener, and its
	 * click empties the field through onClick.
	 */
	private void initPhoneInput(){
		View btnClear = findViewById(R.id.btnDelNu);
		btnClear.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.edtPhone);
		phoneInput.addTextChangedListener(new ClearButtonWatcher(btnClear));
		phoneInput.setOnFocusChangeListener(new FocusListener(btnClear));
	}
	
	private void initVerifyCodeInput(){
		View btnClear = findViewById(R.id.btnDelVerifyCode);
		btnClear.setOnClickListener(this);
		
		verifyCodeInput = (EditText) findViewById(R.id.edtVerifyCode);
		verifyCodeInput.addTextChangedListener(new ClearButtonWatcher(btnClear));
		verifyCodeInput.setOnFocusChangeListener(new FocusListener(btnClear));
		
		getCodeButton = (Button)findViewById(R.id.btnGetVerify);
		getCodeButton.setOnClickListener(this);
	}
	
	private void initPasswordInputs(){
		View btnClear;
		//密码输入框
		btnClear = findViewById(R.id.btnDelPw);
		btnClear.setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.edtPassword);
		passwordInput.addTextChangedListener(new ClearButtonWatcher(btnClear));
		passwordInput.setOnFocusChangeListener(new FocusListener(btnClear));
		//密码确认输入框
		btnClear = findViewById(R.id.btnDelPw1);
		btnClear.setOnClickListener(this);
		passwordConfirmInput = (EditText) findViewById(R.id.edtPassword1);
		passwordConfirmInput.addTextChangedListener(new ClearButtonWatcher(btnClear));
		passwordConfirmInput.setOnFocusChangeListener(new FocusListener(btnClear));
	}
	
	/**
	 * Reads the input into phone before validating, so the field changes even when the check
	 * fails; on failure it shows a toast and puts focus back on the input.
	 */
	private boolean checkPhone() {
		phone = phoneInput.getText().toString();
		if (!VortexUtil.isPhoneNumber(phone)) {
			ToastUtil.showShortToast(activity, getString(R.string.plinput_rightPhone));
			phoneInput.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, focusing the field at
	 * fault. The order is: empty, shorter than 8, longer than 15, not letters plus digits, empty
	 * confirmation, then a mismatch. Lengths 8 through 15 pass, so "abc12345" with 8 characters
	 * passes the length checks and "abc1234" with 7 does not.
	 */
	private boolean checkPasswords(){
		String pass = passwordInput.getText().toString();
		int lengthLimit;
		if (TextUtils.isEmpty(pass)) {
			ToastUtil.showShortToast(activity, getString(R.string.inputPwdHint));
			passwordInput.requestFocus();
			return false;
		}
		lengthLimit = 8;
		if (pass.length() < lengthLimit) {
			ToastUtil.showShortToast(activity, getString(R.string.shortPassword, lengthLimit));
			passwordInput.requestFocus();
			return false;
		}
		lengthLimit = 15;
		if (pass.length() > lengthLimit) {
			ToastUtil.showShortToast(activity, getString(R.string.longPassword, lengthLimit));
			passwordInput.requestFocus();
			return false;
		}

		// 验证密码合法
		if (!isPasswordValid(pass)) {
			ToastUtil.showShortToast(activity, getString(R.string.inputPwdHint1));
			passwordInput.requestFocus();
			return false;
		}

		// 确认密码相同
		String confirmPass = passwordConfirmInput.getText().toString();
		if ("".equals(confirmPass)) {
			ToastUtil.showShortToast(activity, getString(R.string.passwd_wrong));
			passwordConfirmInput.requestFocus();
			return false;
		} else if (!pass.equals(confirmPass)) {
			ToastUtil.showShortToast(activity, getString(R.string.passwd_not_simple));
			passwordConfirmInput.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true only when the string has at least one digit, at least one letter and nothing
	 * but ASCII letters and digits. "abcd1234" passes, "12345678" fails for lack of a letter, and
	 * "abcd123!" fails the pattern. An empty string fails because no digit is seen.
	 * Character.isLetter also accepts non-ASCII letters, but the regex then rejects them, and a
	 * null argument throws NullPointerException.
	 */
	public static boolean isPasswordValid(String password) {
		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
		boolean isRightLetter = false;// 定义一个boolean值，用来表示是否全部合法字母
		for (int i = 0; i < password.length(); i++) { // 循环遍历字符串
			if (Character.isDigit(password.charAt(i))) { // 用char包装类中的判断数字的方法判断每一个字符
				isDigit = true;
			}
			if (Character.isLetter(password.charAt(i))) {// 用char包装类中的判断字母的方法判断每一个字符
				isLetter = true;
			}
		}
		isRightLetter = password.matches("^[a-zA-Z0-9]+$");// 判断是否全部合法
		if (!isDigit || !isLetter || !isRightLetter) {// 根据判断出的结果输出不同字符串
			return false; // 为假时的处理
		} else {
			return true;// 数字、字母在范围内时的处理
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDelNu:
			phoneInput.setText("");
			break;

		case R.id.btnDelVerifyCode:
			verifyCodeInput.setText("");
			break;

		case R.id.btnGetVerify:
			onGetCodeClicked();
			break;

		// Needs a valid phone and a non-empty trimmed code before asking the server to validate
		// the code.
		case R.id.btnNext:
			if (checkPhone()) {
				String code = verifyCodeInput.getText().toString().trim();
				if (code.equals("")) {
					ToastUtil.showShortToast(activity, getString(R.string.indetify_code_not_found));
				} else {
					verifyCode(code);
				}
			}
			break;

		case R.id.btnDelPw:
			passwordInput.setText("");
			break;

		case R.id.btnDelPw1:
			passwordConfirmInput.setText("");
			break;

		// The password is sent untrimmed, exactly as checkPasswords compared it with the
		// confirmation.
		case R.id.btnSubmit:
			if (checkPasswords()) {
				submitNewPassword(v, passwordInput.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Validates the code against the stored phone. On success it swaps llLayout1 for llLayout2 and
	 * retitles the screen; on failure it reports the error and refocuses the code input.
	 */
	private void verifyCode(String code) {
		VolleyRequestManager manage = null;
		ResultCallback callBack = new ResultCallback() {
			public void onSuccess(ResultData resultData) {
				layoutPhone.setVisibility(View.GONE);
				layoutVerifyCode.setVisibility(View.VISIBLE);
				titleView.setText("重置密码");
			}

			public void onFailure(int resultCode, String resultString) {
				VortexUtil.handleResultError(resultCode, resultString, UserPwFindActivity.this.getApplicationContext());
				verifyCodeInput.requestFocus();
			}
		};
		ResultData resultData = new ResultData();
		// 参数封装
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_phoneNo", phone);
		params.put("sec_poneCode", code);
		manage = VolleyRequestManager.getInstance(getApplicationContext());
		manage.sendPost(callBack, resultData, "doVerifyCode", "https://www.app-host.example/app-web/service/base/app/validateMsgCode", params);
	}

	/**
	 * Posts the encrypted password for the stored phone. On success it shows a toast, opens
	 * UserLoginActivity and finishes; on failure it only reports the error, leaving the user on
	 * the reset step.
	 */
	private void resetPassword(String encodePwd) {
		VolleyRequestManager manage = null;
		ResultCallback callBack = new ResultCallback() {
			public void onSuccess(ResultData resultData) {
				ToastUtil.showShortToast(activity, "密码修改完成！");
				startActivity(new Intent().setClass(activity, UserLoginActivity.class));
				finish();
			}

			public void onFailure(int resultCode, String resultString) {
				VortexUtil.handleResultError(resultCode, resultString, UserPwFindActivity.this.getApplicationContext());
			}
		};
		ResultData resultData = new ResultData();
		// 参数封装
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_phoneNo", phone);
		params.put("sec_userPwd", encodePwd);
		manage = VolleyRequestManager.getInstance(getApplicationContext());
		manage.sendPost(callBack, resultData, "doResetPassword", "http://www.app-host.example/app-web/service/base/app/restUserPassWord", params);
	}
	
	/**
	 * Asks the server to send a code to the stored phone. The button disabled by onGetCodeClicked
	 * is re-enabled on failure. On success the 90 second countdown starts, and the button is
	 * enabled again only when it ends.
	 */
	private void requestVerifyCode() {
		VolleyRequestManager manage = null;
		ResultCallback callBack = new ResultCallback() {
			public void onSuccess(ResultData resultData) {
				startCountdown(90);
			}

			public void onFailure(int resultCode, String resultString) {
				VortexUtil.handleResultError(resultCode, resultString, UserPwFindActivity.this.getApplicationContext());
				getCodeButton.setEnabled(true);
			}
		};
		ResultData resultData = new ResultData();
		// 参数封装
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_phoneNo", phone);
		params.put("sec_Type", "CZMM");
		manage = VolleyRequestManager.getInstance(getApplicationContext());
		manage.sendPost(callBack, resultData, "requestVerifyCode", "http://www.app-host.example/app-web/service/base/appGetMsgCode", params);
	}
	
	/**
	 * Posts the first tick with no delay, and that tick already decrements, so startCountdown(90)
	 * shows 89 at once and then counts down once a second. If the handler is missing, a new one
	 * without a callback is made, which the ticks do not need.
	 */
	private void startCountdown(int second) {
		retryCountdown = second;
		if (countdownHandler == null) {
			countdownHandler = new Handler();
		}
		countdownHandler.postDelayed(new CountdownTask(), 0);
	}

	/**
	 * Each run takes one second off the count. Above zero it updates the label and reposts itself
	 * one second later. At zero it re-enables the button, restores the hint text and removes any
	 * queued copy of itself. From 90 this shows 89 down to 1, and the reset comes on the 90th run,
	 * about 89 seconds after the start.
	 */
	private class CountdownTask implements Runnable {
		@Override
		public void run() {
			retryCountdown--;
			if (retryCountdown > 0) {
				getCodeButton.setText(getString(R.string.requestauth_later, retryCountdown));
				countdownHandler.postDelayed(this, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.requestauth_hint));
				countdownHandler.removeCallbacks(this);
			}
		}
	}

	/**
	 * Disables the button before sending, so repeated taps cannot send more requests while one is
	 * pending.
	 */
	private void onGetCodeClicked() {
		if (checkPhone()) {
			getCodeButton.setEnabled(false);
			requestVerifyCode();
		}
	}

	/**
	 * Fetches the server's public key with an empty parameter map, passing a PublicKeyBean as the
	 * result holder. The success callback casts its result back to PublicKeyBean and reads the key
	 * string. It then RSA-encrypts pass with that key and hands the ciphertext to resetPassword,
	 * so the plain password is never posted.
	 */
	public void submitNewPassword(View v, final String pass) {
		// 请求服务器端，加密
		VolleyRequestManager manage = null;
		ResultCallback callBack = new ResultCallback() {
			public void onSuccess(ResultData resultData) {
				String key = ((PublicKeyBean) resultData).getResult().getData();
				String encodePwd = RsaEncrypter.rsaEncrypt(pass, key);
				resetPassword(encodePwd);
			}

			public void onFailure(int resultCode, String resultString) {
				VortexUtil.handleResultError(resultCode, resultString, getApplicationContext());
			}
		};
		ResultData resultData = new PublicKeyBean();
		// 参数封装
		HashMap<String, String> params = new HashMap<String, String>();
		manage = VolleyRequestManager.getInstance(getApplication());
		manage.sendPost(callBack, resultData, "requestPublicKey", "https://www.app-host.example/app-web/service/system/pubkey", params);
	}
}
