/*
 * Reports four user settings to statistics when they change, and again once they have gone a day
 * without a report. start creates one shared instance and registers it once. Changes arrive
 * through a shared-preference listener plus either a broadcast (below API 16) or a content
 * observer on the settings URI (from API 16), and each path posts the changed key to one handler
 * on the background looper. reportPreference sends the current value and stores a change time, and
 * scheduleUpdate uses those times to report stale settings and post itself again.
 */
package com.ixlalor.market.statis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;

import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.util.AppPreferences;

public class PreferenceStatisTask {

    private static PreferenceStatisTask instance;
    private static Object lock = new Object();

    /**
     * Application context set by the constructor; PreferenceUriObserver reads it to look up keys.
     */
    static Context appContext;

    SharedPreferences prefs = null;
    Handler handler = null;

    ContentObserver prefObserver;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    BroadcastReceiver statisReceiver;

    boolean registered = false;

    static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.ixlalor.market", "setting/#", 1);
    }

    public static void start(Context context) {
        // Calling start again does no further registration: getInstance returns the existing
        // instance, and register does nothing once the flag is set.
        getInstance(context).register();
    }

    public PreferenceStatisTask(Context context) {
        appContext = context.getApplicationContext();
        prefs = AppPreferences.getCachedMainPrefs(appContext);

        // All handler messages, and so all reporting and scheduling, run on the background looper.
        handler = new PreferenceStatisHandler(this, BackgroundHandlerThread
                .getBackgroundLooper());
        // The observer is given the handler, so its onChange also runs on the background looper.
        prefObserver = new PreferenceUriObserver(this, handler);
        prefListener = new PreferenceChangeListener(this);
        statisReceiver = new PreferenceReceiver(this);
    }

    private static PreferenceStatisTask getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new PreferenceStatisTask(context);
                }
            }
        }
        return instance;
    }

    private void register() {
        if (!registered) {
            registered = true;

            prefs.registerOnSharedPreferenceChangeListener(prefListener);
            // The observer overrides the onChange form that carries a Uri, which the platform
            // calls only from API 16, so older versions listen for the broadcast instead.
            if (Build.VERSION.SDK_INT < 16) {
                appContext.registerReceiver(statisReceiver, new IntentFilter(
                        "com.ixlalor.market.db.preference_changed"));
            } else {
                // Descendant notification is on, so changes to individual setting rows under the
                // settings URI reach the observer.
                appContext.getContentResolver().registerContentObserver(
                        MarketProvider.settingUri, true, prefObserver);
            }

            // The first check is queued at once, so settings already a day past their last report
            // are reported soon after start.
            handler.sendEmptyMessage(MSG_SCHEDULE_UPDATE);
        }
    }

    /**
     * Reports every preference whose last report is a day old or more and
     * schedules the next check for when the next one becomes due.
     */
    protected void scheduleUpdate() {
        long now = System.currentTimeMillis();
        long diff;
        // latest ends as the largest elapsed time under a day among settings not yet due, or zero
        // if there is none; a change time in the future gives a negative diff and is skipped.
        long latest = 0;

        diff = now - AppPreferences.getWifiAutoUpdateTimeChangeTime(appContext);
        if (diff >= DateUtils.DAY_IN_MILLIS) {
            reportPreference("pref.wifi.auto.update.time");
        } else if (diff > 0) {
            latest = diff;
        }

        diff = now - AppPreferences.getAutoDeletePkgChangeTime(appContext);
        if (diff >= DateUtils.DAY_IN_MILLIS) {
            reportPreference("pref.auto.delete.pkg.flag");
        } else if (diff > latest) {
            latest = diff;
        }

        diff = now - AppPreferences.getBackgroundAccessChangeTime(appContext);
        if (diff >= DateUtils.DAY_IN_MILLIS) {
            reportPreference("pref.background.access.network.status");
        } else if (diff > latest) {
            latest = diff;
        }

        diff = now - AppPreferences.getSaveFlowFlagChangeTime(appContext);
        if (diff >= DateUtils.DAY_IN_MILLIS) {
            reportPreference("pref.save.flow.flag");
        } else if (diff > latest) {
            latest = diff;
        }

        // Example: settings last reported 3 h and 20 h ago give latest 20 h and a delay of 4 h,
        // when the older one becomes due. If every setting was due, latest is 0 and the next check
        // is a full day away.
        handler.sendEmptyMessageDelayed(MSG_SCHEDULE_UPDATE,
                DateUtils.DAY_IN_MILLIS - latest);
    }

    /**
     * Returns true only for the four tracked keys. Any other key, including null, reports nothing
     * and returns false.
     */
    protected boolean reportPreference(String key) {
        boolean handled = false;
        String eventName = null;
        int value = -1;

        if ("pref.wifi.auto.update.time".equals(key)) {
            eventName = "static_auto_update_time";
            value = AppPreferences.getWifiAutoUpdateTime(appContext);

            // Storing the change time restarts the one-day clock that scheduleUpdate measures for
            // this setting.
            AppPreferences.updateWifiAutoUpdateTimeChangeTime(appContext);
            handled = true;
        } else if ("pref.auto.delete.pkg.flag".equals(key)) {
            eventName = "static_auto_delete_pkg";
            // Boolean settings are reported as 1 or 0.
            value = AppPreferences.isAutoDeletePkg(appContext) ? 1 : 0;

            AppPreferences.updateAutoDeletePkgChangeTime(appContext);
            handled = true;
        } else if ("pref.background.access.network.status"
                .equals(key)) {
            eventName = "static_bg_access_network";
            value = AppPreferences.isBackgroundAccessAllowed(appContext) ? 1
                    : 0;

            AppPreferences.updateBackgroundAccessChangeTime(appContext);
            handled = true;
        } else if ("pref.save.flow.flag".equals(key)) {
            eventName = "static_save_flow";
            value = AppPreferences.isSaveFlowEnabled(appContext) ? 1 : 0;

            AppPreferences.updateSaveFlowFlagChangeTime(appContext);
            handled = true;
        }

        if (handled) {
            StatisLogger.reportDuration(appContext, eventName, value);
        }
        return handled;
    }

    /**
     * Message codes shared by the listener, receiver, observer and handler.
     */
    static final int MSG_PREFERENCE_CHANGED = 1;
    static final int MSG_SCHEDULE_UPDATE = 2;
}
