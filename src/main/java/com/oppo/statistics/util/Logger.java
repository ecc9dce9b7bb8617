package com.oppo.statistics.util;

import android.util.Log;

/**
 * 统计SDK日志，开关关闭时不输出
 */
public class Logger {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable e) {
        if (enabled) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }
}
