/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed on this machine, so the handle
 * answers "not installed", "not supported" and API level 0, and sendReq sends nothing and answers
 * false: no share is made and no payment is ever made (unpaid).
 * Only a test's own call may let WeChat be "installed" (setInstalledForTest): then sendReq checks
 * the request (checkArgs), keeps a request that passes (getSentForTest) and answers true, and
 * refuses one that fails with false. A kept pay request is never paid either.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** The API level the "installed" WeChat reports: it shares to the timeline too. */
    static final int INSTALLED_API_LEVEL = 0x21020001;

    private static boolean installed;
    private static final List<BaseReq> sent = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    // ---- test hooks (not part of the SDK) ----

    /** Lets WeChat be installed (true) or not (false, the default) for the handles' next answers. */
    public static synchronized void setInstalledForTest(boolean isInstalled) {
        installed = isInstalled;
    }

    /** The requests that the installed WeChat took, oldest first. */
    public static synchronized List<BaseReq> getSentForTest() {
        return new ArrayList<>(sent);
    }

    /** Back to "not installed", nothing kept. */
    public static synchronized void resetForTest() {
        installed = false;
        sent.clear();
    }

    static synchronized boolean isInstalled() {
        return installed;
    }

    /** The installed WeChat takes a request that checks, and keeps it. */
    static synchronized boolean take(BaseReq req) {
        if (!installed || req == null || !req.checkArgs()) {
            return false;
        }
        sent.add(req);
        return true;
    }

    /** The handle: WeChat as installed or not (see the top). */
    private static final class StandInWXAPI implements IWXAPI {
        private String appId;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Kept; without WeChat there is nothing to register with.
            this.appId = appId;
            return isInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return isInstalled();
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isInstalled();
        }

        @Override
        public int getWXAppSupportAPI() {
            return isInstalled() ? INSTALLED_API_LEVEL : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return take(req);
        }
    }
}
