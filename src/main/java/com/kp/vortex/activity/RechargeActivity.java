/*
 * Recharge screen: the user types an amount, picks WeChat Pay or Alipay in a dialog, and the
 * server's order details are handed to that payment SDK. Alipay results come back on payHandler as
 * message 1. WeChat results come back as the "com.broadcast.failurepay" broadcast, whose receiver
 * is registered in initViews and unregistered in onDestroy. Both paths set RESULT_OK on success
 * and then close the screen. loadingDialog covers the pending WeChat order and is dismissed on
 * failure or when the screen resumes.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.kp.vortex.bean.PayDetailBean;
import com.kp.vortex.bean.PayDetailInfo;
import com.kp.vortex.bean.WxPayDetailBean;
import com.kp.vortex.bean.WxPayDetailInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.pay.AlipayPayer;
import com.kp.vortex.pay.PayResult;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText amountEdit;// 为资金数量的输入框
	private Button payButton;// 支付按钮
	private Dialog payDialog;
	private Activity currentActivity;
	private Dialog loadingDialog = null;

	/**
	 * Given to AlipayPayer. Message 1 carries the raw result string, which PayResult parses;
	 * status "9000" is treated as success and finishes the screen with RESULT_OK. The receiver
	 * also uses this handler for its delayed finish.
	 */
	private Handler payHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					currentActivity.setResult(RESULT_OK);
					ToastUtil.showShortToast(currentActivity, "支付成功");
					currentActivity.finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showShortToast(currentActivity, "支付结果确认中");
					} else {
						// 其他值视为支付终止
						ToastUtil.showShortToast(currentActivity, "支付终止");
					}
				}
				break;
			}
			default:
				break;
			}
			return false;
		};
	});

	// 微信支付结果回调广播
	public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.broadcast.failurepay")) {
				int code = -3;
				code = intent.getIntExtra("msg", code);
				if (0 == code) {
					currentActivity.setResult(RESULT_OK);
					ToastUtil.showToastInContext(getApplicationContext(), "支付成功");
				}else if (-1 == code) {
					ToastUtil.showToastInContext(getApplicationContext(), "已取消支付");
				}else if (-2 == code) {
					ToastUtil.showToastInContext(getApplicationContext(), "支付失败");
				}else {
					ToastUtil.showToastInContext(getApplicationContext(), "支付出现错误,请重试.");
				}
				payHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						RechargeActivity.this.finish();						
					}
				}, 500);
			}
		}
	};

	/**
	 * The payer posts its result to payHandler. The notify URL joins the service base with the
	 * path the server returned, and fromWhere is passed twice alongside the amount and trade
	 * number.
	 */
	private void startAlipay(PayDetailInfo info, String fromWhere, String amount) {
		AlipayPayer alipayPayer = new AlipayPayer(this, payHandler);

		String partner = info.getPartner();
		String sellseEmail = info.getSeller_email();
		String privateKey = info.getKey();
		String notifUrl = "http://www.app.example/kp-web/service" + info.getNotify_url();

		alipayPayer.pay(partner, sellseEmail, privateKey, fromWhere, fromWhere, amount, info.getTrade_no(), notifUrl);

	}

	private void startWxPay(WxPayDetailInfo info) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Returns with a toast when WeChat is missing or does not support the API; loadingDialog
		// then stays up until onResume dismisses it.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToastInContext(this, "没有安装微信");
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			ToastUtil.showToastInContext(this, "当前版本不支持支付功能");
			return;
		}
		PayReq req = new PayReq();

		// Every field of the request is copied unchanged from the server's order response.
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.packageValue = info.getWxpackage();
		req.sign = info.getSign();

		// The app is registered under the same id used to create the API before the request is
		// sent.
		api.registerApp("YOUR_WX_APP_ID");
		api.sendReq(req);

	}

	private void initTitleBar() {
		final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("选择参与方式");

		final LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(this);
		final LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
		final TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setVisibility(View.GONE);

	}

	private void initViews() {

		initTitleBar();
		loadingDialog = DialogFactory.createWxCallbackDialog(currentActivity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.broadcast.failurepay");
		// The receiver registered here is the one that onDestroy unregisters.
		registerReceiver(payResultReceiver, intentFilter);
		amountEdit = (EditText) findViewById(R.id.txtRecharge);
		payButton = (Button) findViewById(R.id.btnPay);
		payButton.setOnClickListener(this);

	}

	private void requestAlipayOrder() {
		ResultCallback cb = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String msg) {
				VortexUtil.handleResultError(errorCode, msg, getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData data) {
				PayDetailBean info = (PayDetailBean) data;
				PayDetailInfo pInfo = info.getResult().getData();
				// The amount is read from the input box again when the order returns, not at the
				// time of the request.
				startAlipay(pInfo, "充值", amountEdit.getText().toString().trim());
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		// The user id fills product name, product id and user id alike.
		params.put("sec_productName", LoginManager.getUserId(this));
		params.put("sec_totalFee", amountEdit.getText().toString().trim());
		params.put("sec_productId", LoginManager.getUserId(this));
		params.put("sec_orderType", "RECHARGE");
		params.put("sec_source", "APP");
		params.put("sec_userId", LoginManager.getUserId(this));

		VolleyRequestManager.getInstance(this).sendPost(cb, new PayDetailBean(), "rechargeByAli", "http://www.app.example/kp-web/service/app/alipay/order", params);

	}

	private void requestWxOrder() {
		ResultCallback cb = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String msg) {
				VortexUtil.handleResultError(errorCode, msg, getApplicationContext());
				if(loadingDialog!=null){
					loadingDialog.dismiss();					
				}
			}

			@Override
			public void onSuccess(ResultData data) {
				WxPayDetailBean info = (WxPayDetailBean) data;
				WxPayDetailInfo pInfo = info.getResult().getData();
				startWxPay(pInfo);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_productName", LoginManager.getUserId(this));
		params.put("sec_totalFee", amountEdit.getText().toString().trim());
		params.put("sec_productId", LoginManager.getUserId(this));
		params.put("sec_orderType", "RECHARGE");
		// Both channels post to the same order endpoint: WeChat is marked by sec_payPlatform=WX,
		// while the Alipay request sends sec_source=APP instead.
		params.put("sec_payPlatform", "WX");
		params.put("sec_userId", LoginManager.getUserId(this));

		VolleyRequestManager.getInstance(this).sendPost(cb, new WxPayDetailBean(), "rechargeByWx", "http://www.app.example/kp-web/service/app/alipay/order",
				params);

	}
	/**
	 * 如果Intent中带有金额，则填入输入框
	 */
	public void fillAmountFromIntent(){
		String value = getIntent().getStringExtra("value");
		// A prefilled amount is shown in black, with the cursor moved to the end of the text.
		if (!TextUtil.isEmpty(value)) {
			amountEdit.setText(value);
			amountEdit.setTextColor(ContextCompat.getColor(activity, R.color.black));
			amountEdit.setSelection(value.length());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnPay:// 支付按钮
			// Blank input and text that Double cannot parse both get the same prompt. Amounts
			// under 10 are refused: "9.5" is rejected, "10" passes.
			if (amountEdit.getText() != null && amountEdit.getText().toString().trim().length() == 0) {
				ToastUtil.showShortToast(activity, "请输入金额!");
				return;
			}
			double amount;
			try {
				amount = Double.valueOf(amountEdit.getText().toString());
			} catch (NumberFormatException e) {
				ToastUtil.showShortToast(activity, "请输入金额!");
				return;
			}
			if(amount<10){
				ToastUtil.showShortToast(activity, "充值金额不能低于10元");
				return;
			}
			
			// The first listener starts WeChat Pay and the second starts Alipay; each closes the
			// channel dialog after sending its order request.
			payDialog = DialogFactory.createRechargeChannelDialog(currentActivity, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only the WeChat path shows the waiting dialog, because its result arrives
					// later by broadcast.
					loadingDialog.show();
					requestWxOrder();
					if(payDialog!=null){
						payDialog.dismiss();
					}
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					requestAlipayOrder();
					if(payDialog!=null){
						payDialog.dismiss();
					}
				}
			});

			break;
		case R.id.ll_left:
			VortexUtil.hideKeyboardAndFinish(currentActivity);
			break;
		// Closes the channel dialog when a click on a view with id rlCancel is routed to this
		// listener.
		case R.id.rlCancel:
			if (payDialog != null) {
				payDialog.dismiss();
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		currentActivity = this;

		initViews();
		fillAmountFromIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (payResultReceiver != null) {

			unregisterReceiver(payResultReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from WeChat brings the screen back to the foreground, which closes the waiting
		// dialog even before the result broadcast arrives.
		if(loadingDialog!=null){			
			loadingDialog.dismiss();
		}

	}

}
