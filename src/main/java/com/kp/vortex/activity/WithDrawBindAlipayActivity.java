/*
 * Collects an account, recipient name and amount, validates them, asks for the trade password in a
 * grid dialog and submits a withdrawal of type ZFB. The password passes through two requests in
 * order: encryptAndWithdraw fetches a public key and encrypts the password with RsaEncrypter, and
 * only then does submitWithdraw send the request. value and rate come from the launching intent
 * and are only displayed, except that value can fill the amount field. On success the feedback
 * screen opens and this one closes; error codes 429 and 430 also open a verify dialog.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class WithDrawBindAlipayActivity extends BaseActivity implements
		OnClickListener {
	protected boolean loggedIn;
	private String value = null;
	private TextView valueView;
	private EditText accountInput;
	private EditText nameInput;
	private EditText valueInput;
	private TextView rateView;
	private TextView allWithdrawView;
	private TextView nextView;
	private String rate;
	private Activity currentActivity;
	private Dialog passwordDialog;
	private Dialog verifyDialog;

	// 标题栏的设置
	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("支付宝提现");
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
		llMore.setVisibility(View.GONE);

		llLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
		});
	}

	// 加密提交提现
	public void encryptAndWithdraw(final String password) {
		// A fresh key is requested for each submit. The plain password stays inside this callback,
		// and only the encrypted form reaches submitWithdraw. If the key request fails, the error
		// is reported and nothing is submitted.
		final String url = "https://www.app-service.example/kp-web/service/system/pubkey";// 获取公钥
		// 网络请求的回调
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(final ResultData data) {// 成功返回数据
				PublicKeyBean bean = (PublicKeyBean) data;
				String pubKey = bean.getResult().getData();
				String encryptPwd = RsaEncrypter.rsaEncrypt(password, pubKey);

				// 利用公钥加密密码，提现
				submitWithdraw(encryptPwd);
			}

			@Override
			public void onFailure(final int errCode, final String errDesc) {
				VortexUtil.handleResultError(errCode, errDesc,
						getApplication());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(callback,
				new PublicKeyBean(), "requestPublicKey", url, params);
	}

	// 提交提现
	public void submitWithdraw(String pwd) {
		// Amount, account and name are read when the key reply arrives, not when the password was
		// entered, so edits made in between are what gets sent.
		final String url = "https://www.app-service.example/kp-web/service/bill/app/withdraw";
		// 网络请求的callback
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(final ResultData data) {// 成功返回数据
				Intent intent = new Intent();
				intent.setClass(currentActivity, UserWithdrawFeedbackActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(final int errCode, final String errDesc) {
				// Codes 429 and 430 get the usual error report plus a dialog that either opens
				// NameVerifyActivity with isVerify "0" or closes this screen; any other code gets
				// only the report.
				if (errCode == 429 || errCode == 430) {
					VortexUtil.handleResultError(errCode, errDesc,
							getApplicationContext());
					verifyDialog = DialogFactory.createVerifyDialog(currentActivity,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(currentActivity,
											NameVerifyActivity.class);
									intent.putExtra("isVerify", "0");
									startActivity(intent);
									verifyDialog.dismiss();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									VortexUtil.hideKeyboardAndFinish(currentActivity);
									verifyDialog.dismiss();
								}
							});
					verifyDialog.show();
				} else {
					VortexUtil.handleResultError(errCode, errDesc,
							getApplicationContext());
				}

			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		// Every field is sent trimmed as typed, and the password is only ever the encrypted
		// string.
		params.put("sec_amt", valueInput.getText().toString().trim());
		params.put("sec_tradePasswd", pwd);// 加密后的支付密码
		params.put("sec_withType", "ZFB");
		params.put("sec_zfbAccount", accountInput.getText().toString().trim());
		params.put("sec_recName", nameInput.getText().toString().trim());
		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ResultData(), "withdraw", url, params);
	}

	/**
	 * Only the all-withdraw and next views get click handlers. This must run before
	 * loadIntentData, which writes into rateView and valueView.
	 */
	public void initViews() {
		initTitleBar();
		valueView = (TextView) findViewById(R.id.tv_value);
		allWithdrawView = (TextView) findViewById(R.id.tv_all_withDraw);
		nextView = (TextView) findViewById(R.id.tv_next);
		rateView = (TextView) findViewById(R.id.tv_rate);
		accountInput = (EditText) findViewById(R.id.et_no);
		nameInput = (EditText) findViewById(R.id.et_name);
		valueInput = (EditText) findViewById(R.id.et_value);
		allWithdrawView.setOnClickListener(this);
		nextView.setOnClickListener(this);
	}

	public void loadIntentData() {
		Intent intent = getIntent();
		value = intent.getStringExtra("value");
		rate = intent.getStringExtra("rate");
		rateView.setText("" + rate);
		valueView.setText(value);
	}

	// 点击事件的处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_withDraw:
			// Copies the intent's value with its commas removed, e.g. "1,234.50" becomes
			// "1234.50".
			valueInput.setText("" + value.replaceAll(",", ""));
			break;
		case R.id.tv_next:
			// Checks run in order and stop at the first failure, focusing that field: account,
			// name, empty amount, then an amount whose parsed value is below 100.
			String no = accountInput.getText().toString().trim();
			String name = nameInput.getText().toString().trim();
			String inputValue = valueInput.getText().toString().trim();

			if (no == null || no.equals("")) {
				ToastUtil.showShortToast(activity, "支付宝账号不能为空");
				accountInput.requestFocus();
			} else if (name == null || name.equals("")) {
				ToastUtil.showShortToast(activity, "姓名不能为空");
				nameInput.requestFocus();
			} else if (inputValue == null || inputValue.equals("")) {
				ToastUtil.showShortToast(activity, "提现金额不能为空");
				valueInput.requestFocus();
			} else if (VortexUtil.parseAmount(inputValue) < 100) {
				ToastUtil.showShortToast(activity, "提现金额不能小于100");
				valueInput.requestFocus();
			} else {

				// The dialog shows the typed amount. When the grid is full, the password goes to
				// encryptAndWithdraw and the dialog closes at once, before the key request
				// returns.
				passwordDialog = DialogFactory.createPasswordPayDialog(
						currentActivity, "提现", inputValue, new GridPasswordView.OnPasswordChangedListener() {

							@Override
							public void onTextChanged(String password) {
								
							}

							@Override
							public void onInputFinish(String password) {
								// 加密提交提现
								encryptAndWithdraw(password);
								passwordDialog.dismiss();
							}

							
						});
				passwordDialog.show();
			}
			break;
		default:
			break;
		}
	}

	// 回调函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_bind_alipay);
		this.currentActivity = this;
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {

			// No fetch happens here; the screen fills from the intent alone.
			initViews();
			loadIntentData();
		}
	}
}
