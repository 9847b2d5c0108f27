/*
 * Asks the user at runtime for the permissions named in its launching intent and reports the
 * outcome to the caller through the result code. startForResult packs the permission names into an
 * extra, and onCreate refuses to start without it. onResume checks them through PermissionChecker
 * and either requests the denied ones or finishes at once with result 0.
 * onRequestPermissionsResult finishes on a full grant; otherwise it shows a dialog that offers to
 * quit with result 1 or to open the app's system settings page. The needsPermissionCheck flag
 * keeps onResume from re-requesting while that dialog is on screen.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.kp.vortex.R;
import com.kp.vortex.util.PermissionChecker;

public class PermissionsActivity extends Activity {
    /**
     * Rebuilt on each showPermissionDialog call, so it only ever holds the most recent dialog's
     * settings.
     */
    AlertDialog.Builder dialogBuilder;
    private PermissionChecker permissionChecker;
    /**
     * When true, the next onResume checks and requests permissions. It is cleared after a refusal,
     * so the resume that follows the permission callback skips one check, and onResume then sets
     * it back to true so a later resume (for example, back from settings) checks again.
     */
    private boolean needsPermissionCheck;

    /**
     * The message joins a fixed prefix, the reason from getPermissionReason and the help string
     * resource. requestCode is the permission request code from onRequestPermissionsResult, which
     * requestRuntimePermissions sets to 0.
     */
    private void showPermissionDialog(final int requestCode, String reason) {
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.dialogBuilder.setTitle(R.string.help);
        this.dialogBuilder.setMessage("\u5f53\u524d\u5e94\u7528\u7f3a\u5c11\"" + reason + "" + getResources().getString(R.string.string_help_text));
        this.dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        this.dialogBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With request code 0, quitting sets result 1 and finishes; only a request code of
                // 100 would leave the activity open after the dialog closes.
                if (requestCode != 100) {
                    PermissionsActivity.this.setResult(1);
                    PermissionsActivity.this.finish();
                }
            }
        });
        this.dialogBuilder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionsActivity.this.openAppSettings();
            }
        });
        // The back key and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.show();
    }

    /**
     * The caller's onActivityResult receives this requestCode, with result 0 when all permissions
     * are held and result 1 when the user quits from the dialog.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("com.kaipai.vortex.permission.extra_permission", permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    private void requestRuntimePermissions(String... permissions) {
        // Request code 0 is the only code that onRequestPermissionsResult treats as a possible
        // full grant.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * Returns true for an empty array, so a result with no entries counts as granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private String[] getExtraPermissions() {
        return getIntent().getStringArrayExtra("com.kaipai.vortex.permission.extra_permission");
    }

    /**
     * Each recognised permission overwrites the result, so the last recognised one in the array
     * decides the text. For example, [READ_PHONE_STATE, SYSTEM_ALERT_WINDOW] yields the
     * SYSTEM_ALERT_WINDOW text, and unrecognised names keep the previous value.
     */
    private String getPermissionReason(String[] permissions) {
        String result = "";
        for (String permission : permissions) {
            if (permission.equals("android.permission.READ_PHONE_STATE")) {
                result = "获取手机信息";
            } else if (permission.equals("android.permission.READ_EXTERNAL_STORAGE") || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                result = "";
            } else if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                result = "悬浮窗(缺少时可能不会弹出页面提示)";
            } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION") || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                result = "";
            }
        }
        return result;
    }

    private void finishGranted() {
        // Result 0 is the code the caller reads as success.
        setResult(0);
        finish();
    }

    /**
     * Opens this app's details page in system Settings via a "package:" URI; request code 0 routes
     * the return to onActivityResult.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // On return from settings, on API 23+ with overlay permission granted, it finishes
                // without calling setResult. Otherwise it stays, and the following onResume
                // re-checks the runtime permissions.
                if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getApplicationContext())) {
                    finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission list can only come from startForResult, so any other launch fails
        // immediately.
        if (getIntent() == null || !getIntent().hasExtra("com.kaipai.vortex.permission.extra_permission")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permissions);
        this.permissionChecker = new PermissionChecker(this);
        // Set so the first onResume performs the check.
        this.needsPermissionCheck = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a request with code 0 whose results contain no denial finishes here; every other
        // outcome shows the dialog.
        if (requestCode == 0 && allGranted(grantResults)) {
            this.needsPermissionCheck = true;
            finishGranted();
            return;
        }
        this.needsPermissionCheck = false;
        showPermissionDialog(requestCode, getPermissionReason(permissions));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes immediately when nothing in the list is denied; otherwise it asks the system
        // for the whole list again.
        if (this.needsPermissionCheck) {
            String[] permissions = getExtraPermissions();
            if (this.permissionChecker.hasDeniedPermission(permissions)) {
                requestRuntimePermissions(permissions);
                return;
            } else {
                finishGranted();
                return;
            }
        }
        // Reached only after a skipped check, so the next resume checks again.
        this.needsPermissionCheck = true;
    }
}
