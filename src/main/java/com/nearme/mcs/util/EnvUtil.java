/*
 * Small environment helpers: choosing the server URL, the blank-string test used throughout the
 * store classes, and reading the debuggable flag.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class EnvUtil {
    /**
     * A debuggable build switches to the second address; a set system property then overrides
     * either choice.
     */
    public static String getServerUrl(Context context) {
        String url = "http://mcs.example";
        if (isDebuggable(context)) {
            url = "http://203.0.113.10:8089";
        }
        // A run points the push server at its own host through the "mcs.server" setting.
        String server = System.getProperty("mcs.server");
        if (server != null) {
            url = server;
        }

        McsLog.noOpInit();
        return url;
    }

    /**
     * Whitespace-only text counts as empty, so " " is treated like null.
     */
    public static boolean isEmpty(String text) {
        if (text == null) {
            return true;
        } else {
            text = text.trim();
            return "".equals(text);
        }
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
