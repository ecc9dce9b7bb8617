/*
 * Holds at most one partial CPU wake lock for the whole process, tagged with the class name.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockUtil {
    private static final String TAG = WakeLockUtil.class.getSimpleName();
    private static android.os.PowerManager.WakeLock wakeLock;

    private WakeLockUtil() {
    }

    public static void releaseWakeLock() {
        McsLog.logWarn(TAG, "Releasing cpu wake lock");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public static void acquireWakeLock(Context context) {
        McsLog.logWarn(TAG, "Acquiring cpu wake lock");
        // An acquire while a lock is stored is ignored, and release clears the stored lock only if
        // it is still held, so calls do not nest.
        if (wakeLock != null) {
            return;
        }
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();
    }
}
