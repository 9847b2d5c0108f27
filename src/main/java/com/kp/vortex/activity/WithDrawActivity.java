/*
 * Shows a withdrawal menu with three payout channels and routes each tap to the matching screen.
 * It first fetches per-channel fees, binding info and a trade-password flag from the server.
 * onCreate checks login, shows a loading view and starts the first fetch; onResume fetches again
 * without the loading view, so a bind done on a later screen is picked up on return. onClick reads
 * only the fields that the fetch callback fills, so a tap before the first reply sees their
 * initial values: a null flag passes the password check and null info leads to the bind screens.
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
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.WithDrawBean;
import com.kp.vortex.bean.ZFBInfo;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.Hashtable;

public class WithDrawActivity extends BaseActivity implements OnClickListener {
	protected boolean loggedIn;
	private String value = null;
	private TextView wxRateView;
	private TextView zfbRateView;
	private TextView bankRateView;
	private String bankRate;
	private String wxRate;
	private String zfbRate;
	private String tradePwdFlag;
	private Dialog payDialog;
	private Activity currentActivity;
	private ZFBInfo zfbInfo = null;
	private ZFBInfo wxInfo = null;

	/**
	 * This handler goes to LoadingHelper in onCreate and on fetch failure; only message 9952 does
	 * anything here, re-running the fetch with the loading view shown.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 9952:// 失败后重新加载数据
				loadWithdrawInfo(true);
				break;

			default:
				break;
			}
			return false;
		}
	});

	// 加载提现信息
	private void loadWithdrawInfo(final boolean showLoading) {
		// Each reply overwrites the cached flag, rates and binding info and refreshes the three
		// fee labels. showLoading only decides whether success hides the loading view; failure
		// always reports the error and stops the loading view with the retry handler.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(final ResultData data) {
				WithDrawBean wdb = (WithDrawBean) data;
				tradePwdFlag = wdb.getResult().getIsTradePwd();
				zfbRate = wdb.getResult().getZFB_wdRate();
				wxRate = wdb.getResult().getWX_wdRate();
				zfbInfo = wdb.getResult().getZFB();
				wxInfo = wdb.getResult().getWX();
				bankRate = wdb.getResult().getBANK_wdRate();
				wxRateView.setText("手续费：" + wxRate);
				zfbRateView.setText("手续费：" + zfbRate);
				bankRateView.setText("手续费：" + bankRate);

				if (showLoading) {
					LoadingHelper.hideComplete(currentActivity, null);
				}
			}

			@Override
			public void onFailure(final int errCode, final String errDesc) {
				VortexUtil.handleResultError(errCode, errDesc,
						currentActivity.getApplicationContext());
				LoadingHelper.stopComplete(currentActivity, handler);
			}
		};
		// The request carries no parameters; the server decides the contents of the reply.
		Hashtable<String, String> params = new Hashtable<String, String>();
		VolleyRequestManager.getInstance(currentActivity).sendPost(callback,
				new WithDrawBean(), "withdrawinfo",
				"https://www.app-service.example/kp-web/service/bill/app/withdraw/find", params);
	}

	// 标题栏的设置
	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("提现");
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		// The right-hand title action is reused as the details entry and is handled in onClick as
		// R.id.ll_more, while the back area simply finishes.
		LinearLayout detailsButton = (LinearLayout) findViewById(R.id.ll_more);
		detailsButton.setVisibility(View.VISIBLE);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setText("明细");
		detailsButton.setOnClickListener(this);

		llLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * onCreate calls this before loadIntentData starts the first fetch, so the rate views exist
	 * before onSuccess writes to them.
	 */
	public void initViews() {
		initTitleBar();
		wxRateView = (TextView) findViewById(R.id.tv_wx_rate);
		zfbRateView = (TextView) findViewById(R.id.tv_zfb_rate);
		bankRateView = (TextView) findViewById(R.id.tv_bank_rate);
		RelativeLayout llWX = (RelativeLayout) findViewById(R.id.ll_wx);
		llWX.setOnClickListener(this);
		RelativeLayout llAlipay = (RelativeLayout) findViewById(R.id.ll_alipay);
		llAlipay.setOnClickListener(this);
		RelativeLayout llBankcard = (RelativeLayout) findViewById(R.id.ll_bankcard);
		llBankcard.setOnClickListener(this);
	}

	public void loadIntentData() {
		Intent intent = getIntent();
		// value is never parsed here; it is forwarded unchanged to whichever screen is opened.
		value = intent.getStringExtra("value");
		loadWithdrawInfo(true);
	}

	// 检查是否已设置交易密码
	public boolean checkTradePassword() {
		// A null or empty flag counts as set, so only a non-empty value other than "1" blocks.
		// Example: "0" shows a dialog and returns false, while null returns true. The dialog
		// either opens PayPasswordActivity with request code 1 or closes this screen.
		boolean isSetPassword = true;

		if (!TextUtils.isEmpty(tradePwdFlag) && !tradePwdFlag.equals("1")) {
			payDialog = DialogFactory.createSetPasswordDialog(currentActivity,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							payDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(currentActivity,
									PayPasswordActivity.class);
							startActivityForResult(intent, 1);

						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							payDialog.dismiss();
							finish();
						}
					});
			payDialog.show();
			isSetPassword = false;
		}
		return isSetPassword;
	}

	// 点击事件的处理
	@Override
	public void onClick(View v) {
		// The three channel rows must pass checkTradePassword; the details entry skips it. For the
		// two bindable channels, non-null cached info opens the withdraw screen with that info
		// attached; otherwise the bind screen opens without it. The bank row passes only value,
		// with no rate.
		switch (v.getId()) {
		case R.id.ll_wx:
			if (checkTradePassword()) {// 已设交易密码
				if (wxInfo != null) {// 绑定微信号
					Intent intent = new Intent();
					intent.setClass(currentActivity, WithDrawByWxActivity.class);
					intent.putExtra("value", value);
					intent.putExtra("rate", wxRate);
					intent.putExtra("wx", wxInfo);
					startActivity(intent);
				} else {// 未绑定微信号
					Intent intent = new Intent();
					intent.setClass(currentActivity, WithDrawBindWxOneActivity.class);
					intent.putExtra("value", value);
					intent.putExtra("rate", wxRate);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_alipay:
			if (checkTradePassword()) {// 已设交易密码
				if (zfbInfo != null) {// 绑定支付宝
					Intent intent = new Intent();
					intent.setClass(currentActivity, WithDrawByAlipayActivity.class);
					intent.putExtra("value", value);
					intent.putExtra("rate", zfbRate);
					intent.putExtra("zfb", zfbInfo);
					startActivity(intent);
				} else {// 未绑定支付宝
					Intent intent = new Intent();
					intent.setClass(currentActivity, WithDrawBindAlipayActivity.class);
					intent.putExtra("value", value);
					intent.putExtra("rate", zfbRate);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_bankcard:
			if (checkTradePassword()) {// 已设交易密码
				Intent intent = new Intent();
				intent.setClass(currentActivity, UserWithdrawActivity.class);
				intent.putExtra("value", value);
				startActivity(intent);
			}
			break;
		case R.id.ll_more:
			Intent intent = new Intent();
			intent.setClass(currentActivity, WithDrawDetailsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 回调函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		this.currentActivity = this;
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			// The loading view is shown before the first fetch; loadIntentData fetches with
			// showLoading true, so a successful reply hides it.
			LoadingHelper.showComplete(currentActivity, handler);
			initViews();
			loadIntentData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a first start sends two fetches; later
		// returns refresh wxInfo and zfbInfo silently.
		loadWithdrawInfo(false);
	}
}
