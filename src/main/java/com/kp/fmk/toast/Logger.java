/*
 * Thin wrappers over android.util.Log at debug, info and error level; the one-argument forms use
 * the fixed tag.
 */
package com.kp.fmk.toast;

import android.util.Log;

/**
 * 日志输出
 *
 */
public class Logger {

    private static final String TAG = "vortex";

    public static void debug(String msg) {
        // String.valueOf logs a null message as "null", since Log throws on a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
