/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed on this machine, so the handle
 * answers "not installed", "not supported" and API level 0, and sendReq sends nothing and answers
 * false: no share is made and no payment is ever made (unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledWXAPI(appId);
    }

    /** The handle while WeChat is not installed. */
    private static final class NotInstalledWXAPI implements IWXAPI {
        private String appId;

        NotInstalledWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Kept, but without WeChat there is nothing to register with.
            this.appId = appId;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
