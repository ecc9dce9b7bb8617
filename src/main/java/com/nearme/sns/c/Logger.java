/*
 * Static logging helper that prefixes each message with the simple name of the calling class.
 * logInfo and logError record the level in shared static state and then call log, which finds the
 * caller two frames up the stack and writes through android.util.Log. The enabled flag turns all
 * output off.
 */
package com.nearme.sns.c;

import android.util.Log;

public class Logger {
    private static int currentLevel = -1;
    private static int infoLevel = 0;
    private static int errorLevel = 1;
    private static int debugLevel = 2;


    public static boolean enabled = true;
    public static String tag = "com.nearme.sns";

    public static void logInfo(String tag, Object message) {
        currentLevel = infoLevel;
        log(tag, message);
    }

    public static boolean shouldLog(StackTraceElement info) {
        return true;
    }

    public static void logError(String tag, Object message) {
        currentLevel = errorLevel;
        log(tag, message);
    }

    private static void log(String tag, Object message) {
        if (!enabled)
            return;
        StackTraceElement[] entries = new Throwable().getStackTrace();
        StackTraceElement info = null;
        String className = "";
        // Frame 0 is log, frame 1 is logInfo or logError, and frame 2 is their caller. For
        // example, logInfo(tag, "into onPageFinished") called from DialogWebViewClient prints
        // DialogWebViewClient::into onPageFinished at info level.
        if (entries.length > 2) {

            info = entries[2];
            // If the class cannot be loaded, the prefix stays empty and the message is still
            // printed as ::message.
            try {
                Class<?> clazz = Class.forName(info.getClassName());
                className = clazz.getSimpleName();
            } catch (ClassNotFoundException ex) {

            }
        }

        if (shouldLog(info)) {
            if (currentLevel == infoLevel) {
                Log.i(tag, className + "::" + message);
            }
            if (currentLevel == errorLevel) {
                Log.e(tag, className + "::" + message);
            }
            if (currentLevel == debugLevel) {
                Log.d(tag, className + "::" + message);
            }
        }
    }
}
