package com.ixlalor.market.util;

import android.content.Context;

/**
 * Process-wide static flags. Only enabled is volatile.
 */
public class FeatureFlags {
    public static boolean forceEnabled = false;
    private static volatile boolean enabled = true;
    public static boolean optionalFlag = false;
    public static int flags = 0;
    public static boolean pendingFlag = false;
    /** Set while the registry holds live objects; the quit check reads it. */
    public static boolean appActive = false;
    /** Set once MainMenuActivity has been created in this process. */
    public static boolean mainMenuCreated = false;
    /** Set while MainMenuActivity exists. */
    public static boolean mainMenuAlive = false;
    /** Set after the first-use mobile-network notice; skips the daily recommend request. */
    public static boolean mobileFirstUseNoticed = false;
    public static boolean launchedExternally = false;
    public static boolean skipSelfLaunch = false;
    public static boolean searchDialogEnabled = false;

    /**
     * Bits accumulate by OR; nothing here clears them.
     */
    public static void addFlags(int i) {
        flags |= i;
    }

    public static int getMaskedFlags(int i) {
        return flags & i;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }

    /**
     * forceEnabled bypasses the background-access preference.
     */
    public static boolean isFeatureAvailable(Context context) {
        if (isForceEnabled() || AppPreferences.isBackgroundAccessAllowed(context)) {
            return true;
        }
        return false;
    }

    public static boolean isForceEnabled() {
        return forceEnabled;
    }
}
