package com.kp.vortex.util;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 分享（微信）：WxShareHelper的分享框，另可设置分享结果的回调
 *
 */
public class ShareHelper extends WxShareHelper {

	/** 分享结果回调 */
	protected IShareHelperCallback callback;

	/** 分享完成监听 */
	protected BaseUiListenerForSA shareListener;

	public ShareHelper(Activity activity) {
		super(activity);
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

	/**
	 * 分享完成监听：完成时收到返回的数据
	 */
	public static abstract class BaseUiListenerForSA {
		protected abstract void doComplete(JSONObject values);
	}
}
