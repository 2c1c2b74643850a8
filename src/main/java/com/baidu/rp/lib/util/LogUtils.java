/*
 * Logging that stays silent until enable() and again after disable(). Every message goes through
 * String.valueOf, so null prints as "null".
 */
package com.baidu.rp.lib.util;

import android.util.Log;

/**
 * 日志工具：enable() 之后才输出，统一使用一个 tag
 */
public final class LogUtils {
    private static final String TAG = "notes";
    private static boolean enabled = false;

    private LogUtils() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * The only overload that takes the caller's tag; it logs at verbose level.
     */
    public static void log(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(Exception e) {
        if (enabled) {
            // Logs the exception's message, or "null" if it has none, together with its stack
            // trace.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
