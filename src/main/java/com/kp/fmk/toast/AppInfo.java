/*
 * Reads the installed version name and checks the state of external storage.
 */
package com.kp.fmk.toast;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 应用与设备信息
 *
 */
public class AppInfo {

    /** 当前版本名，取不到时返回空串 */
    public static String getVersionName(Context context) {
        try {
            // Flags of 0 ask for no extra package data; only versionName is read.
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** SD卡是否已挂载可用 */
    public static boolean isSdCardAvailable() {
        // Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only is reported as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
