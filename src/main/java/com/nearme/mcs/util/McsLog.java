/*
 * Writes error and warning messages to the Android log under the tag "mcs", but only while the
 * system property persist.sys.assert.panic reads true; that property is checked on every call.
 * Each message is prefixed with the current package in parentheses, the thread name and the
 * caller's tag. The debug, verbose and flush entry points have empty bodies, and the error
 * overloads forward to logErrorWithThrowable.
 */
package com.nearme.mcs.util;

import android.os.SystemProperties;
import android.util.Log;

public abstract class McsLog {
    private static final String className = McsLog.class.getName();
    private static boolean debugEnabled = false;

    public McsLog() {
    }

    public static void noOpInit() {
    }

    /**
     * Asks McsUtils for the application context and its package name on every logged message.
     */
    private static String getProcessInfo() {
        return "(" + McsUtils.getCurrentPackageName(McsUtils.getAppContext()) + ")";
    }

    public static void noOpDebug() {
    }

    public static void noOpError() {
    }

    public static void logError(String tag, String message) {
        logErrorWithThrowable(tag, message, null);
    }

    /**
     * The throwable may be null, as logError passes it, and Log.e then prints only the text.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (SystemProperties.getBoolean("persist.sys.assert.panic", false)) {
            String prefix = getProcessInfo() + Thread.currentThread().getName() + ":" + tag;
            Log.e("mcs", prefix + " : " + message, throwable);
        }

    }

    public static void logWarn(String tag, String message) {
        logWarn(tag, message, null);
    }

    public static void logWarn(String tag, String message, Throwable throwable) {
        if (SystemProperties.getBoolean("persist.sys.assert.panic", false)) {
            String prefix = getProcessInfo() + Thread.currentThread().getName() + ":" + tag;
            Log.w("mcs", prefix + " : " + message, throwable);
        }

    }

    public static void noOpVerbose() {
    }

    public static void noOpFlush() {
    }

    public static void logDebug() {
    }

    public static void debug() {
    }

    public static void logVerbose() {
    }

    public static void error(String tag, String message) {
        logError(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logErrorWithThrowable(tag, message, throwable);
    }
}
