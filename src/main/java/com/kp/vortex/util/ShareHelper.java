/*
 * Extends WxShareHelper by wrapping its wxApi in AnsweringWxApi, so the return value of every
 * sendReq goes to answer. The callback learns whether the request was sent, and on success
 * shareListener gets a JSON object holding the request's transaction.
 */
package com.kp.vortex.util;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享（微信）：WxShareHelper的分享框，另可设置分享结果的回调：微信收下分享请求时回调成功，
 * 收不下（请求不全）时回调失败
 *
 */
public class ShareHelper extends WxShareHelper {

	/** 分享结果回调 */
	protected IShareHelperCallback callback;

	/** 分享完成监听 */
	protected BaseUiListenerForSA shareListener;

	public ShareHelper(Activity activity) {
		super(activity);
		// Wraps whatever wxApi holds after the super constructor, so later sends through wxApi go
		// through the wrapper.
		wxApi = new AnsweringWxApi(wxApi);
	}

	public void setCallback(IShareHelperCallback callback) {
		this.callback = callback;
	}

	public void setShareListener(BaseUiListenerForSA shareListener) {
		this.shareListener = shareListener;
	}

	/** 显示分享框 */
	public void share() {
		showShareDialog();
	}

	/** 把微信对分享请求的答复交给回调和监听 */
	protected void answer(BaseReq req, boolean sent) {
		// Both receivers are optional; a null one is skipped.
		if (callback != null) {
			callback.shareResult(sent, sent ? "分享成功" : "分享失败");
		}
		if (sent && shareListener != null) {
			JSONObject values = new JSONObject();
			try {
				// A null transaction leaves the object empty, since put with a null value removes
				// the key.
				values.put("transaction", req.transaction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			shareListener.doComplete(values);
		}
	}

	/** 转给微信，并把每次发送的答复交给answer */
	private class AnsweringWxApi implements IWXAPI {
		private final IWXAPI api;

		AnsweringWxApi(IWXAPI api) {
			this.api = api;
		}

		@Override
		public boolean registerApp(String appId) {
			return api.registerApp(appId);
		}

		@Override
		public boolean isWXAppInstalled() {
			return api.isWXAppInstalled();
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return api.isWXAppSupportAPI();
		}

		@Override
		public int getWXAppSupportAPI() {
			return api.getWXAppSupportAPI();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			boolean sent = api.sendReq(req);
			// answer runs synchronously, before the result returns to the caller of sendReq.
			answer(req, sent);
			return sent;
		}
	}

	/**
	 * 分享完成监听：完成时收到返回的数据
	 */
	public static abstract class BaseUiListenerForSA {
		protected abstract void doComplete(JSONObject values);
	}
}
