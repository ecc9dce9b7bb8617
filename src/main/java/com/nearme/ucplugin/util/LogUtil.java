package com.nearme.ucplugin.util;

import android.util.Log;

/**
 * 插件日志，仅在调试开关打开时输出
 */
public class LogUtil {

    public static boolean enabled = AppConfig.debug;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
