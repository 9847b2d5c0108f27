/*
 * Makes a transaction string from a type and the current milliseconds, and checks whether the
 * installed WeChat reports at least the timeline API level.
 */
package com.kp.vortex.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信接口辅助
 *
 */
public class WxApiHelper {

	/** 支持分享到朋友圈的最低微信API版本 */
	private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

	/** 请求的唯一标识：类型加当前时间 */
	public static String buildTransaction(String type) {
		// Two calls in the same millisecond with the same type give the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/** 已安装的微信是否支持分享到朋友圈 */
	public static boolean isSupportedVersion(Context context) {
		return WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK_INT;
	}
}
