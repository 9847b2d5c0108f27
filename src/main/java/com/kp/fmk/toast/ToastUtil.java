/*
 * Shows short or long toasts; like Toast.makeText itself, each call needs a thread with a Looper,
 * such as the main thread.
 */
package com.kp.fmk.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 *
 */
public class ToastUtil {

    /** 短提示（用应用的context，页面关闭后也能显示） */
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 长提示 */
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /** 在传入的context中显示短提示 */
    public static void showToastInContext(Context context, String text) {
        // Unlike the two methods above, this one uses the caller's context as given rather than
        // the application context.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
