package com.calvofen.support.util;

import android.util.Log;

/**
 * Debug log of the colour support library. A message is written when its call forces it or when
 * the library's debug switch is on.
 */
public class ColorLog {
    private static final boolean DEBUG = false;

    public static void debug(boolean force, String tag, String msg) {
        if (force || DEBUG) {
            Log.d(tag, msg);
        }
    }
}
