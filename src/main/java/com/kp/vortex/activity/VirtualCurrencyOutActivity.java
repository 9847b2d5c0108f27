/*
 * Collects a destination address, an amount and an SMS code, then withdraws the chosen coin. Next
 * checks the three fields in order. When the trade-password flag is "1" it opens a password pad.
 * Otherwise it asks the user to set a pay password through PayPasswordActivity, whose RESULT_OK
 * flips the flag. A finished password triggers a public-key request, then RSA encryption, then the
 * withdraw POST. Success sets RESULT_OK and finishes, which makes the home screen reload. The code
 * button starts a 90-step countdown driven by countdownHandler.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.ClearButtonWatcher;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.FocusListener;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class VirtualCurrencyOutActivity extends BaseActivity implements View.OnClickListener {
	protected boolean loggedIn;
	private EditText addressEdit;
	private EditText countEdit;
	private Button getCodeButton;
	private LinearLayout verifyLayout;
	private EditText verifyCodeEdit;
	private int countdown;
	private TextView titleView;
	private Dialog dialog;
	private String coinCode;
	private Dialog passwordDialog;
	/**
	 * "1" means a trade password exists; onCreate overwrites this with the "pwd" extra, and a
	 * successful PayPasswordActivity result sets it to "1".
	 */
	private String tradePasswordFlag = "0";
	private String withdrawFeeText;
	private String withdrawAddress;
	private String withdrawCount;
	private Activity currentActivity;
	/**
	 * Its callback handles no messages; it only runs posted CountdownRunnable instances, and
	 * onDestroy clears them.
	 */
	private Handler countdownHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Takes an already RSA-encrypted password; the other fields are read from the edit texts at
	 * send time.
	 */
	private void withdraw(String password, final String newPwd) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				ToastUtil.showShortToast(currentActivity,"虚拟货币提现成功");
				setResult(Activity.RESULT_OK);
				VortexUtil.hideKeyboardAndFinish(currentActivity);
			}

			@Override
			public void onFailure(int code, String message) {
				if (code == 401) {
					VortexUtil.handleAuthError(code,
							40701, message, false,
							currentActivity);

				}else{
					VortexUtil.handleResultError(code, message,
							getApplicationContext());
				}
			}
		};
		// Sent fields are coinCode, trimmed address ("addr"), amount ("value"), SMS code ("code")
		// and the encrypted password.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("coinCode",coinCode);
		map.put("addr", addressEdit.getText().toString().trim());
		map.put("value", countEdit.getText().toString().trim());
		map.put("code", verifyCodeEdit.getText().toString().trim());
		map.put("password", password);
		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ProjectPayResultBean(),
				"virtualWithdraw",
				"https://www.vortexapp.example/kp-web/service/coin/withdraw", map);
	}

	/**
	 * Each run first decrements, then either reposts itself one second later or restores the
	 * button; startCountdown(90) shows 89 straight away and re-enables about 89 seconds later.
	 */
	private class CountdownRunnable implements Runnable {

		@Override
		public void run() {
			countdown--;
			if (countdown > 0) {
				getCodeButton.setText(getString(R.string.requestauth_later,
						countdown));
				countdownHandler.postDelayed(this, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.requestauth_hint));
				countdownHandler
						.removeCallbacks(this);
			}
		}
	}

	/**
	 * The zero delay makes the first tick run on the next loop pass, not synchronously.
	 */
	private void startCountdown(int count) {
		this.countdown = count;
		if (countdownHandler == null) {
			countdownHandler = new Handler();
		}
		countdownHandler.postDelayed(new CountdownRunnable(), 0);
	}
	/**
	 * The amount is only displayed in the dialog; the withdraw request reads the amount field
	 * again.
	 */
	private void showPasswordDialog(String amount, final String newPwd) {
		passwordDialog = DialogFactory.createPasswordPayDialog(currentActivity,
				"转出", amount,
				new GridPasswordView.PasswordInputListener() {

					@Override
					public void onPasswordChanged(String passwordStr) {

					}

					@Override
					public void onPasswordComplete(String passwordStr) {
						// Once all digits are entered the key fetch and withdrawal start, and the
						// pad closes.
						fetchPublicKeyAndWithdraw(passwordStr,newPwd);
						passwordDialog.dismiss();
					}
				});
		passwordDialog.show();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("转出");

		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);

		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				VortexUtil.hideKeyboardAndFinish(currentActivity);

			}
		});
	}

	private void initViews() {
		initTitleBar();
		initVerifyCode();
		addressEdit = (EditText) findViewById(R.id.et_adress);
		countEdit = (EditText) findViewById(R.id.et_count);
		verifyLayout = (LinearLayout) findViewById(R.id.llLayout1);
		Button nextBtn = (Button) findViewById(R.id.btnNext);
		nextBtn.setOnClickListener(this);
		// The "null" check covers the literal text the home screen produces when the server gave
		// no address.
		if(!TextUtils.isEmpty(withdrawAddress)&&!withdrawAddress.equals("null")){
			addressEdit.setText(withdrawAddress);
			addressEdit.setSelection(withdrawAddress.length());
		}
		TextView tipView=(TextView) findViewById(R.id.tv_schudle);
		// A limit of "0" drops the daily-count sentence; for example "3" gives a tip ending in
		// "最多为3次".
		if(withdrawCount.equals("0")){
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("1.转出手续费"+withdrawFeeText+"%，请仔细确认后再操作。");
		}else{
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("1.转出手续费"+withdrawFeeText+"%，请仔细确认后再操作；2.每天转出次数最多为"+withdrawCount+"次。");
		}

	}

	private void initVerifyCode() {
		View delButton = findViewById(R.id.btnDelVerifyCode);
		delButton.setOnClickListener(this);
		verifyCodeEdit = (EditText) findViewById(R.id.edtVerifyCode);
		verifyCodeEdit.addTextChangedListener(new ClearButtonWatcher(
				delButton));
		verifyCodeEdit.setOnFocusChangeListener(new FocusListener(delButton));

		getCodeButton = (Button) findViewById(R.id.btnGetVerify);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * Success starts the countdown, which keeps the button disabled; failure re-enables it at
	 * once.
	 */
	private void requestVerifyCode() {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				startCountdown(90);
			}

			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message,
						getApplicationContext());
				getCodeButton.setEnabled(true);
			}
		};

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sec_Type", "NO-MOBILE");
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(
				callback, new ResultData(),
				"requestVerifyCode",
				"https://www.vortexapp.example/kp-web/service/base/appGetMsgCode", map);
	}

	/**
	 * Disabling before the request blocks repeat taps while it is in flight.
	 */
	private void onGetCodeClick() {
		getCodeButton.setEnabled(false);
		requestVerifyCode();
	}

	/**
	 * A fresh public key is fetched before every withdrawal, and the password is encrypted with
	 * it; if the key request fails, no withdrawal is sent.
	 */
	public void fetchPublicKeyAndWithdraw(final String password, final String newPwd) {
		com.kp.fmk.net.ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				String publicKey = ((PublicKeyBean) result).getResult()
						.getData();
				String encryptedPassword = RsaEncrypter.rsaEncrypt(
						password, publicKey);
				withdraw(encryptedPassword, newPwd);

			}

			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message,getApplicationContext());
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		VolleyRequestManager
				.getInstance(getApplication())
				.sendPost(callback, new PublicKeyBean(),
						"requestPublicKey",
						"https://www.vortexapp.example/kp-web/service/system/pubkey", map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the pay-password setup, which only unlocks the flow; any other
		// RESULT_OK passes success back to the caller and closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					tradePasswordFlag = "1";
					break;
				default:
					setResult(Activity.RESULT_OK);
					finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDelVerifyCode:
			this.verifyCodeEdit.setText("");
			break;
		case R.id.btnGetVerify:
			onGetCodeClick();
			break;
		case R.id.btnNext:
			// The checks stop at the first empty field (address, then amount, then code) and show
			// a toast for it.
			if(tradePasswordFlag.equals("1")){
				if(TextUtils.isEmpty(addressEdit.getText().toString().trim())){
					ToastUtil.showShortToast(activity,"转出地址不能为空");
				}else{
					if(TextUtils.isEmpty(countEdit.getText().toString().trim())){
						ToastUtil.showShortToast(activity,"转出数量不能为空");
					}else{
						if(TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())){
							ToastUtil.showShortToast(activity,getString(R.string.indetify_code_not_found));
						}else{
							showPasswordDialog(countEdit.getText().toString().trim(),"1");
						}
					}
				}
			}else{
				// Without a trade password the withdrawal cannot go ahead; the confirm button
				// opens PayPasswordActivity with request code 1.
				dialog=DialogFactory.createSetPasswordDialog(currentActivity, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(currentActivity,PayPasswordActivity.class);
						startActivityForResult(intent,1);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				ToastUtil.showShortToast(activity,"请先设置支付密码！");

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.virtual_out_layout);
		this.currentActivity=this;
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			tradePasswordFlag=getIntent().getStringExtra("pwd");
			withdrawAddress=getIntent().getStringExtra("withdrawAdress");
			coinCode=getIntent().getStringExtra("withdrawCode");

			withdrawFeeText=getIntent().getStringExtra("withdrawFee");
			// The fee arrives as a fraction and is shown as a percentage; for example "0.5"
			// becomes "50.0".
			withdrawFeeText =""+Double.valueOf(withdrawFeeText)*100;
			withdrawCount=getIntent().getStringExtra("withdrawCount");
			initViews();

		}
	}

	@Override
	protected void onDestroy() {
		// Removing every pending callback stops a running countdown from touching the button after
		// the screen is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
