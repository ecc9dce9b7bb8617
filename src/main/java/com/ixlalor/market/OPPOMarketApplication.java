/*
 * Keeps process-wide static state for the market app: the application context, screen size and
 * display metrics, the download id cache and small in-memory id tables. onCreate sets this up only
 * in the main process, starts the download service and hands the slower loading to
 * ApplicationInitializer on the background handler thread. onTerminate stops the services and
 * clears the static context.
 */
package com.ixlalor.market;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixlalor.market.common.DownloadIdCache;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.EmojiManager;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetConfig;
import com.ixlalor.market.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OPPOMarketApplication extends Application {
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static DownloadIdCache downloadIdCache;

    public static HashMap<Long, Integer> valueById = new HashMap<Long, Integer>();
    public static ArrayList<Long> recordedIds = new ArrayList<Long>();
    public static ArrayList<Long> cachedIds = new ArrayList<Long>();
    WindowManager windowManager;
    public static DisplayMetrics displayMetrics;

    public static StateHolder state = new StateHolder();

    Intent marketIntent;
    public static boolean ready = false;

    public void prepare() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the static context on configuration changes so static readers keep a current
        // application context.
        appContext = this.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Initialize only in the main process
        if (NetworkUtils.getCurrentProcessName(this).equals(getPackageName())) {
            AppLog.logTimestamped("market", "start application");
            appContext = this.getApplicationContext();
            downloadIdCache = DownloadIdCache.getInstance();
            NetConfig.setBgAccessNetWork(AppPreferences
                    .isBackgroundAccessAllowed(appContext));
            // The initializer runs later on the handler thread, so code right after this post
            // cannot assume screenWidth, screenHeight or displayMetrics are filled in yet.
            BackgroundHandlerThread.getHandler().post(new ApplicationInitializer(this));
            startService(new Intent(this, DownloadService.class));
            // Only built here, not started; onTerminate stops it when non-null, and it stays null
            // in any process other than the main one.
            marketIntent = new Intent(this, MarketService.class);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        DownloadService.sendStartFlag(getApplicationContext(), false);

        if (marketIntent != null) {
            stopService(marketIntent);

        }
        // EmojiManager's first use loads its sizes from appContext, so it is cleared while that
        // is still set. Static users of appContext see null after this point.
        EmojiManager.clearEmojis();
        appContext = null;
        super.onTerminate();
    }

    public static int getValue(long key) {
        // Absent keys read as 0, so callers cannot tell a stored 0 from a missing entry.
        Integer val = valueById.get(key);
        return val == null ? 0 : val;
    }

    public static void putValue(long key, int value) {
        valueById.put(key, value);
    }

    public static void addId(long id) {
        // The linear contains check keeps each id at most once; adding 5 twice leaves one entry.
        if (!recordedIds.contains(id)) {
            recordedIds.add(id);
        }
    }

    public static boolean containsId(long id) {
        return recordedIds.contains(id);
    }

}
