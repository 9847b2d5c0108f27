/*
 * Static helpers that send a message to a short toast, to the log at info or error level, or to
 * both; the log tag is the simple class name of the given context.
 */
package com.kp.fmk.log;

import android.content.Context;

import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;

/**
 * 页面提示与日志
 *
 */
public class AppLogger {

    /** 提示信息 */
    public static void showToast(Context context, String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    /** 提示信息 */
    public static void showMessage(Context context, String msg) {
        // Behaves exactly like showToast.
        ToastUtil.showShortToast(context, msg);
    }

    /** 记录错误并提示 */
    public static void logError(Context context, String msg) {
        Logger.error(context.getClass().getSimpleName(), msg);
        ToastUtil.showShortToast(context, msg);
    }

    /** 记录日志 */
    public static void log(Context context, String msg) {
        Logger.info(context.getClass().getSimpleName(), msg);
    }
}
