/*
 * Logs to Android logcat, and every method writes only when AppConfig.sendStats is set. The plain
 * variants pass the tag and message straight through. logWithCallerValue and logTimestamped read
 * the stack to prefix the message with the calling class's simple name, and they hand that caller
 * to isLoggable as a filter. logRequest and logResponse go through logTimestamped under fixed
 * tags, and d forwards to debug.
 */
package com.ixlalor.market.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLog {

    public static void logInfo(String message) {

        if (AppConfig.sendStats) {
            Log.i("Market-lion", message);
        }

    }

    public static void logInfo(String tag, String message) {

        if (AppConfig.sendStats) {
            Log.i(tag, message);
        }

    }

    public static void logWithCallerValue(final String tag, final int message) {
        if (AppConfig.sendStats) {
            // Index 0 of a new Throwable's trace is this method, so index 1 is whoever called it.
            // If the trace is too short, caller stays null and classname stays empty.
            StackTraceElement caller = null;
            String classname = "";
            StackTraceElement[] stacktrace = new Throwable().getStackTrace();
            if (stacktrace.length > 1) {
                caller = stacktrace[1];
                try {
                    classname = Class.forName(caller.getClassName())
                            .getSimpleName();
                } catch (ClassNotFoundException e) {

                }

            }
            if (isLoggable(caller)) {
                Log.i(tag, classname + "::" + String.valueOf(message));
            }

        }
    }

    /**
     * This formatter is shared across threads, which is why the format call below locks on it;
     * SimpleDateFormat changes its own state while formatting.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss\t");

    public static void logTimestamped(final String tag, final String message) {
        if (AppConfig.sendStats) {
            String classname = "";
            StackTraceElement caller = null;
            StackTraceElement[] stacktrace = new Throwable().getStackTrace();
            if (stacktrace.length > 1) {
                // When the call comes through logRequest or logResponse, index 1 is that AppLog
                // method, so the prefix reads AppLog rather than the outside caller.
                caller = stacktrace[1];
                try {
                    classname = Class.forName(caller.getClassName())
                            .getSimpleName();
                } catch (ClassNotFoundException e) {
                    classname = "";
                }

            }
            if (isLoggable(caller)) {
                String timestamp;
                synchronized (dateFormat) {
                    timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
                }
                // The logged line is the timestamp with its trailing tab, two spaces, the class
                // name, "::" and then the message.
                Log.i(tag,
                        timestamp
                                + "  " + classname + "::" + message);
            }

        }
    }

    /**
     * Returns true for every caller, null included, so no call is filtered out.
     */
    public static boolean isLoggable(StackTraceElement caller) {
        return true;
    }

    public static void logList(String message) {

        if (AppConfig.sendStats) {
            Log.i("list", message);
        }

    }

    public static void log(String tag, String message) {

        if (AppConfig.sendStats) {
            Log.i(tag, message);
        }

    }

    public static void debug(String tag, String message) {

        if (AppConfig.sendStats) {
            Log.d(tag, message);
        }

    }

    public static void d(String tag, String message) {

        debug(tag, message);

    }

    public static void logResponse(String message) {

        logTimestamped("market_response", message);

    }

    public static void logRequest(String message) {

        logTimestamped("market_request", message);

    }

}
