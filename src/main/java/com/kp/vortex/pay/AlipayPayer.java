/*
 * Starts an Alipay payment: pay stores the partner, seller and key in fields, builds a quoted
 * key=value order string, signs it with RsaSigner, appends the URL-encoded signature and the sign
 * type, then runs the SDK's PayTask on a new thread and posts its result string to the handler.
 */
package com.kp.vortex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayPayer {

	/**
	 * 卖家支付宝账号
	 *
	 */
	public String sellerId;
	
	/**
	 * 商户的私钥	 
	 */
	public String privateKey;
	
	private String partnerId;
	
	private Activity activity;
	private Handler handler;

	public AlipayPayer(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Reads the privateKey field, so it only has a key to use after pay has set it.
	 */
	private String sign(String ctext) {
		return RsaSigner.sign(ctext, privateKey);
	}

	private String buildOrderInfo(String subject, String body, String price, String orderId, String notifyUrl){

		// Each value is wrapped in double quotes, e.g. orderId A1 and price 0.01 give
		// &out_trade_no="A1" and &total_fee="0.01".
		String orderInfo = "partner=" + "\"" + partnerId + "\"";

		orderInfo += "&seller_id=" + "\"" + sellerId + "\"";

		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后的跳转路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;

	}

	public void pay(String partnerId, String sellerId, String privateKey, String subject, String body, String price, String orderId, String notifyUrl) {
		this.partnerId = partnerId;
		this.sellerId = sellerId;
		this.privateKey = privateKey;
		
		// The fields must be assigned before this, since buildOrderInfo and sign read them.
		String orderInfo = buildOrderInfo(subject, body, price, orderId, notifyUrl);
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// On failure the signature is appended without URL encoding.
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				String result = new com.alipay.sdk.app.PayTask(activity).pay(payInfo, true);
				
				// 发送支付宝同步返回结果
				Message msg = new Message();
				// The handler tells this message apart by what equal to 1; obj holds the SDK's
				// result string.
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在后台线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
