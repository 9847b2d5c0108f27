/*
 * Lets a logged-in user withdraw to a WX account whose avatar and nickname arrive as a ZFBInfo in
 * the "wx" extra. onCreate checks the login, then initViews finds the views and initData fills
 * them from the Intent, loading the avatar through ImageLoader2. The next button checks the name,
 * requires the amount to parse as a double and be at least 100, and opens a password dialog. A
 * finished password flows through encryptPassword, which fetches a public key and RSA-encrypts,
 * into withdraw, which posts the amount, password, type and name. Success opens the feedback
 * screen; codes 429 and 430 also raise a name-verification dialog.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.bean.ZFBInfo;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class WithDrawByWxActivity extends BaseActivity implements
		OnClickListener {

	private Activity activity;
	private ImageView avatarImage;
	private TextView nicknameText;
	private TextView valueText;
	private TextView withdrawAllText;
	private TextView nextText;
	private TextView rateText;

	private EditText nameEdit;
	private EditText valueEdit;

	private Dialog passwordDialog;
	private Dialog verifyDialog;
	// 存放微信号
	private ZFBInfo wxInfo;
	// 提现金额
	private String value = null;
	// 提现手续费比例
	private String rate;
	protected boolean loggedIn = false;

	/**
	 * Sends an empty-parameter request for the server public key. The plain password stays only in
	 * this closure until the key returns, and on failure the error is just reported, with no
	 * withdrawal.
	 */
	public void encryptPassword(final String pass) {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				PublicKeyBean publicKeyBean = (PublicKeyBean) data;
				String pubkey = publicKeyBean.getResult().getData();
				String encryptedPass = RsaEncrypter.rsaEncrypt(pass, pubkey);
				// Encryption uses the freshly fetched key each time, then chains into withdraw
				// with the ciphertext.
				withdraw(encryptedPass);
			}

			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, getApplication());
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(callback,
				new PublicKeyBean(), "requestPublicKey",
				"https://www.withdraw.example/kp-web/service/system/pubkey", params);

	}

	/**
	 * 提现动作
	 */
	public void withdraw(String password) {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				Intent intent = new Intent();
				intent.setClass(activity, UserWithdrawFeedbackActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(int code, String message) {
				// Both branches report the error with handleResultError. Only codes 429 and 430
				// also show the verify dialog, whose buttons open NameVerifyActivity with isVerify
				// "0" or close this screen.
				if (code == 429 || code == 430) {
					VortexUtil.handleResultError(code, message,
							getApplicationContext());
					// Held in a field so the two listeners created here can dismiss this exact
					// dialog.
					verifyDialog = DialogFactory.createVerifyDialog(activity,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(activity,
											NameVerifyActivity.class);
									intent.putExtra("isVerify", "0");
									startActivity(intent);
									verifyDialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									VortexUtil.hideKeyboardAndFinish(activity);
									verifyDialog.dismiss();
								}
							});
					verifyDialog.show();
				} else {
					VortexUtil.handleResultError(code, message,
							getApplicationContext());
				}
			}

		};

		HashMap<String, String> params = new HashMap<String, String>();
		// The amount comes from the input field at the time the key callback runs, trimmed, for
		// example " 300 " becomes "300".
		params.put("sec_amt", valueEdit.getText().toString().trim());
		params.put("sec_tradePasswd", password);
		params.put("sec_withType", "WX");
		params.put("sec_recName", nameEdit.getText().toString().trim());
		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ResultData(), "withdraw",
				"https://www.withdraw.example/kp-web/service/bill/app/withdraw", params);

	}

	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("微信提现");

		LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setVisibility(View.VISIBLE);

		LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);

		ll_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
		});

	}

	public void initViews() {
		initTitleBar();
		nicknameText = (TextView) findViewById(R.id.tv_name);
		avatarImage = (ImageView) findViewById(R.id.iv_avator);
		valueText = (TextView) findViewById(R.id.tv_value);
		withdrawAllText = (TextView) findViewById(R.id.tv_all_withDraw);
		nextText = (TextView) findViewById(R.id.tv_next);
		rateText = (TextView) findViewById(R.id.tv_rate);

		nameEdit = (EditText) findViewById(R.id.et_name);
		valueEdit = (EditText) findViewById(R.id.et_value);

		withdrawAllText.setOnClickListener(this);
		nextText.setOnClickListener(this);

	}

	public void initData() {

		value = getIntent().getStringExtra("value");
		// The WX account data is read as a ZFBInfo under the "wx" key; its image URL and nickname
		// fill the header.
		wxInfo = (ZFBInfo) getIntent().getSerializableExtra("wx");
		rate = getIntent().getStringExtra("rate");

		// ImageLoader2 receives the activity, the avatar URL from wxInfo and the target ImageView.
		ImageLoader2.getInstance().displayImage(activity, wxInfo.getImgUrl(),
				avatarImage);
		nicknameText.setText(wxInfo.getNickName());
		valueText.setText("" + value);
		rateText.setText("" + rate);

	}

	/**
	 * Any string Double.valueOf accepts counts as a number, including an exponent form such as
	 * "1e2", which gives 100.0. Something like "12a" makes it throw NumberFormatException, and the
	 * method returns false.
	 */
	private boolean isNumber(String s) {
		try {
			Double.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_withDraw:
			// value here is the balance field, not yet shadowed, so "1,500.00" becomes "1500.00"
			// in the amount box.
			valueEdit.setText("" + value.replaceAll(",", ""));
			break;

		case R.id.tv_next:
			String name = nameEdit.getText().toString().trim();
			// Shadows the balance field; the checks below all test the typed amount.
			String value = valueEdit.getText().toString().trim();
			if (name == null || name.equals("")) {
				com.kp.fmk.toast.ToastUtil.showShortToast(activity, "姓名不能为空");
				nameEdit.requestFocus();
			} else if (value == null || value.equals("")) {
			com.kp.fmk.toast.ToastUtil.showShortToast(activity, "提现金额不能为空");
				valueEdit.requestFocus();
			} else if (!isNumber(value)) {
				com.kp.fmk.toast.ToastUtil.showShortToast(activity, "提现金额格式不正确");
				valueEdit.requestFocus();
			} else if (Double.valueOf(value) < 100) {
				com.kp.fmk.toast.ToastUtil.showShortToast(activity, "提现金额不能小于100");
				valueEdit.requestFocus();
			} else {
				passwordDialog = DialogFactory.createPasswordPayDialog(activity,
						"提现", value, new GridPasswordView.OnPasswordChangedListener() {

							@Override
							public void onTextChanged(String arg0) {
							}

							@Override
							public void onInputFinish(String arg0) {

								// Starts the asynchronous key fetch and closes the dialog
								// immediately; the withdrawal request follows from the key
								// callback.
								encryptPassword(arg0);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_by_wx);
		activity = this;
		loggedIn = LoginManager.isLogin(this);
		// Without a login the screen goes to the login flow and finishes before any view is bound.
		// Otherwise initViews must run before initData, which writes into the views it finds.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initViews();
			initData();
		}

	}
}
