/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed here: nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat, made by WXAPIFactory. */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** The API level of the installed WeChat, 0 when none is installed. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
