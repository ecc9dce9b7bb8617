/*
 * Keeps small counters and flags in one private SharedPreferences file and commits each change
 * synchronously. It stores the CTA launch flag, interval and minimum-window network counters, a
 * daily ping count, the app version code and a reason value. Each method opens the file afresh and
 * returns zero-style defaults when a key is absent. Only the app version code accessors take
 * prefsLock. The ping accessors take the daily maximum from ConfigStore and re-stamp the date when
 * it changes.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class PrefsStore {
    private static final String TAG = PrefsStore.class.getSimpleName();
    /**
     * Taken only by setAppVersionCode and getAppVersionCode.
     */
    private static final ReentrantReadWriteLock prefsLock = new ReentrantReadWriteLock();

    public PrefsStore() {
    }

    /**
     * Returns true only when the launch flag is set and ConfigStore.isRegisterSwitchOn accepts
     * this app's own package, a check that may also migrate an old registry entry. An unset flag
     * returns false without checking the registry.
     */
    public static boolean isCtaLaunched(Context context) {
        boolean launched = true;

        try {
            SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (prefs != null) {
                launched = prefs.getBoolean("ctaLaunchFlag", false);
            }
        } finally {
            ;
        }

        return launched ? ConfigStore.isRegisterSwitchOn(context.getPackageName()) : launched;
    }

    /**
     * Sets the flag with commit, so it is on disk before the method returns; nothing in this class
     * clears it.
     */
    public static void setCtaLaunchFlag(Context context) {
        McsLog.logWarn(TAG, "switch on mcs packagename = " + context.getPackageName()
                + " mcs  code version: version 1.7.4, cat version:true");

        try {
            SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putBoolean("ctaLaunchFlag", true);
                editor.commit();
            }

        } finally {
            ;
        }
    }

    /**
     * Starts both windows at the same startTime and zeroes both counters in a single commit.
     */
    public static void resetNetInterval(Context context, long startTime) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putLong("netIntervalStartTime", startTime);
            editor.putInt("netIntervalTimes", 0);
            editor.putLong("netMinStartTime", startTime);
            editor.putInt("netMinTimes", 0);
            editor.commit();
        }

    }

    public static void setNetIntervalTimes(Context context, int times) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("netIntervalTimes", times);
            editor.commit();
        }

    }

    /**
     * Moving the minimum window's start also zeroes its counter, while the interval window stays
     * as it was.
     */
    public static void setNetMinStartTime(Context context, long startTime) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putLong("netMinStartTime", startTime);
            editor.putInt("netMinTimes", 0);
            editor.commit();
        }

    }

    public static void setNetMinTimes(Context context, int times) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("netMinTimes", times);
            editor.commit();
        }

    }

    /**
     * Stores the count, then stamps today's McsUtils.getDateString() as pingDate in a second
     * commit, so getPingTime treats this value as belonging to today.
     */
    public static void setPingTime(Context context, int pingTime) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("pingTime", pingTime);
            editor.commit();
            String date = McsUtils.getDateString();
            SharedPreferences datePrefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (datePrefs != null) {
                Editor dateEditor = datePrefs.edit();
                dateEditor.putString("pingDate", date);
                dateEditor.commit();
            }
        }

    }

    /**
     * Returns the stored ping count, first refilling it to ConfigStore.getPingMaxTimes() when
     * pingDate differs from today's date string. Example: a pingDate from an earlier day with
     * pingTime 0 and a maximum of 3 writes 3 with today's date and returns 3. A missing pingDate
     * defaults to today, so that call returns the stored count, or the maximum, without writing.
     */
    public static int getPingTime(Context context) {
        int pingTime = ConfigStore.getPingMaxTimes();
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        if (prefs != null) {
            String pingDate = McsUtils.getDateString();
            SharedPreferences datePrefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (datePrefs != null) {
                pingDate = datePrefs.getString("pingDate", McsUtils.getDateString());
            }

            if (pingDate.equals(McsUtils.getDateString())) {
                pingTime = prefs.getInt("pingTime", ConfigStore.getPingMaxTimes());
            } else {
                setPingTime(context, ConfigStore.getPingMaxTimes());
                pingTime = prefs.getInt("pingTime", ConfigStore.getPingMaxTimes());
            }
        }

        return pingTime;
    }

    /**
     * The interval and minimum-window getters all return 0 when the key was never written.
     */
    public static long getNetIntervalStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        return prefs != null ? prefs.getLong("netIntervalStartTime", 0L) : 0L;
    }

    public static int getNetIntervalTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        return prefs != null ? prefs.getInt("netIntervalTimes", 0) : 0;
    }

    public static long getNetMinStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        return prefs != null ? prefs.getLong("netMinStartTime", 0L) : 0L;
    }

    public static int getNetMinTimes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
        return prefs != null ? prefs.getInt("netMinTimes", 0) : 0;
    }

    public static void setAppVersionCode(Context context, int versionCode) {
        try {
            prefsLock.writeLock().lock();
            SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putInt("appVersionCode", versionCode);
                editor.commit();
            }
        } finally {
            prefsLock.writeLock().unlock();
        }
    }

    /**
     * Returns -1 when no version code has been stored; the read lock waits while setAppVersionCode
     * is running.
     */
    public static int getAppVersionCode(Context context) {
        try {
            prefsLock.readLock().lock();
            SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            if (prefs != null) {
                return prefs.getInt("appVersionCode", -1);
            }
        } finally {
            prefsLock.readLock().unlock();
        }

        return -1;
    }

    /**
     * Defaults to 0 when the key is absent.
     */
    public static int getReason(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.nearme.mcs.common.prefs", 0);
            return prefs != null ? prefs.getInt("reason", 0) : 0;
        } finally {
            ;
        }
    }
}
