/*
 * Checks runtime permissions against the application context through the support library's
 * ContextCompat.
 */
package com.kp.vortex.util;

import android.content.Context;

public class PermissionChecker {
    private final Context appContext;

    public PermissionChecker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public boolean isPermissionDenied(String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this.appContext, permission) == android.content.pm.PackageManager.PERMISSION_DENIED;
    }

    public boolean hasDeniedPermission(String... permissions) {
        // Returns true at the first denied permission, and false when given no permissions at all.
        boolean result = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
