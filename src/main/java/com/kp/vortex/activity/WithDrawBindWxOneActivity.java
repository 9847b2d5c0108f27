/*
 * Walks the user through getting a code from another app and binding that channel, then moves on
 * to the second bind step. The three step texts are HTML string resources rendered with
 * Html.fromHtml. The open row launches the package com.tencent.mm, but only if isWxInstalled finds
 * it. The next button sends the typed code to the bind endpoint; on success value and rate go on
 * to WithDrawBindWxTwoActivity and this screen closes.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.Hashtable;
import java.util.List;

public class WithDrawBindWxOneActivity extends BaseActivity implements
		OnClickListener {
	protected boolean loggedIn;
	private TextView step1View;
	private TextView step2View;
	private TextView step3View;
	private LinearLayout openWxLayout;
	private TextView nextButton;
	private EditText codeInput;
	private String value = null;
	private String rate;
	private Activity currentActivity;
	private Dialog dialog;

	// 提交绑定
	private void bindWx(final String value, String code) {
		// value is captured only to forward it to the next screen; the request itself carries just
		// bindType "WX" and the code.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(final ResultData data) {
				Intent intent = new Intent();
				intent.setClass(currentActivity, WithDrawBindWxTwoActivity.class);
				intent.putExtra("value", value);
				intent.putExtra("rate", rate);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(final int errCode, final String errDesc) {
				// Here 429 and 430 skip handleResultError and show only the verify dialog, whose
				// buttons open NameVerifyActivity or close this screen; other codes get only the
				// error report.
				if (errCode == 429 || errCode == 430) {
					dialog = DialogFactory.createVerifyDialog(currentActivity,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(currentActivity,
											NameVerifyActivity.class);
									intent.putExtra("isVerify", "0");
									startActivity(intent);
									dialog.dismiss();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									VortexUtil.hideKeyboardAndFinish(currentActivity);
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					VortexUtil.handleResultError(errCode, errDesc,
							getApplicationContext());
				}
			}

		};
		Hashtable<String, String> mParams = new Hashtable<String, String>();
		mParams.put("bindType", "WX");
		mParams.put("code", code);

		VolleyRequestManager.getInstance(currentActivity).sendPost(callback,
				new ResultData(), "withdrawbywx",
				"https://www.app-service.example/kp-web/service/bill/app/withdraw/bind",
				mParams);
	}

	// 标题栏的设置
	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("提现");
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

	public boolean isWxInstalled(Context context) {

		// Scans every installed package by name and returns true on the first match; a null list
		// or no match gives false.
		List<PackageInfo> pList = context.getPackageManager()
				.getInstalledPackages(0);
		if (pList != null) {
			for (int i = 0; i < pList.size(); i++) {
				if (pList.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	// 界面上控件的获得
	public void initViews() {
		initTitleBar();
		step1View = (TextView) findViewById(R.id.tv_step1);
		step2View = (TextView) findViewById(R.id.tv_step2);
		step3View = (TextView) findViewById(R.id.tv_step3);
		step1View.setText(Html.fromHtml(getResources().getString(
				R.string.tv_step1)));
		step2View.setText(Html.fromHtml(getResources().getString(
				R.string.tv_step2)));
		step3View.setText(Html.fromHtml(getResources().getString(
				R.string.tv_step3)));

		openWxLayout = (LinearLayout) findViewById(R.id.ll_openWx);
		nextButton = (TextView) findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.et_code);
		openWxLayout.setOnClickListener(this);
	}

	public void loadIntentData() {
		Intent intent = getIntent();
		value = intent.getStringExtra("value");
		rate = intent.getStringExtra("rate");
	}

	// 启动微信
	public void openWx() {
		// Builds an explicit launcher intent for the app's main activity, and NEW_TASK starts it
		// in its own task.
		Intent intent = new Intent();
		ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	// 点击事件的处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_openWx:
			// The install check comes first because starting an explicit component that is not
			// installed throws ActivityNotFoundException.
			if (isWxInstalled(activity)) {
				openWx();
			} else {
				ToastUtil.showShortToast(activity, "微信客户端未安装，请确认");
			}
			break;
		case R.id.tv_next:
			String kpCode = codeInput.getText().toString().trim();
			// Only emptiness is checked, so any non-empty trimmed code is sent. Commas are
			// stripped from value here, e.g. "1,000" becomes "1000", before it is carried to the
			// next step.
			if (TextUtils.isEmpty(kpCode)) {
				ToastUtil.showShortToast(activity, "验证码不能为空");
				codeInput.requestFocus();
			} else {
				bindWx(value.replaceAll(",", ""), kpCode);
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
		setContentView(R.layout.activity_withdraw_bind_wx_getcode);
		this.currentActivity = this;
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			// initViews runs before loadIntentData. value and rate are read but not shown on this
			// screen.
			initViews();
			loadIntentData();
		}
	}
}
