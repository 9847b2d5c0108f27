/*
 * Holds one static check that trims its input without changing the caller's string, then tests the
 * trimmed text.
 */
package com.kp.vortex.controls.timeselectview;

/**
 * 字符串判断
 *
 */
public class TextUtil {

    /** null、空白或"null"（拼接null得到的串）都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
