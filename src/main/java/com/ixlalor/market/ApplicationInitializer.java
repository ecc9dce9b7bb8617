/*
 * Loads persisted data and measures the device screen on the background handler thread, away from
 * the main thread. It fills the application's static display fields, then stores the screen size,
 * SDK level and model name in preferences before starting the remaining background tasks.
 */
package com.ixlalor.market;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.happymonth.redbagcenter.RedBagCache;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.InitFlagStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.WifiMeteredMonitor;

/**
 * Runs once on the background handler thread. It depends on appContext and downloadIdCache, which
 * onCreate sets before posting it.
 */
class ApplicationInitializer implements Runnable {

    /**
     * Owning application; run() assigns its package-private windowManager field and reads its
     * application context.
     */
    final OPPOMarketApplication app;

    ApplicationInitializer(OPPOMarketApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        InitFlagStore.initClearTasks(OPPOMarketApplication.appContext);
        RecordDao.reloadCache(OPPOMarketApplication.appContext);
        RedBagCache.loadAll(OPPOMarketApplication.appContext);
        ExposureManager.reset();
        OPPOMarketApplication.downloadIdCache.loadIds(app.getApplicationContext());
        // A fresh DisplayMetrics is published to the static field first, and getMetrics then fills
        // that same object in place.
        OPPOMarketApplication.displayMetrics = new DisplayMetrics();
        app.windowManager = (WindowManager) app.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        app.windowManager.getDefaultDisplay().getMetrics(
                OPPOMarketApplication.displayMetrics);
        OPPOMarketApplication.screenWidth = OPPOMarketApplication.displayMetrics.widthPixels;
        OPPOMarketApplication.screenHeight = OPPOMarketApplication.displayMetrics.heightPixels;
        // The longer side always comes first, so orientation does not change the stored value: a
        // 1080 by 2340 screen gives "2340#1080" in portrait and in landscape alike.
        String screenSize = OPPOMarketApplication.displayMetrics.heightPixels
                > OPPOMarketApplication.displayMetrics.widthPixels
                ? (OPPOMarketApplication.displayMetrics.heightPixels + "#" + OPPOMarketApplication.displayMetrics.widthPixels)
                : (OPPOMarketApplication.displayMetrics.widthPixels + "#" + OPPOMarketApplication.displayMetrics.heightPixels);
        AppPreferences.setScreenSize(OPPOMarketApplication.appContext, screenSize);
        AppPreferences.setOsVersion(OPPOMarketApplication.appContext, Build.VERSION.SDK_INT);
        AppPreferences.setMobileName(OPPOMarketApplication.appContext, Build.MODEL);
        RequestSender.cacheImei(OPPOMarketApplication.appContext);
        MarketUtils.runBackgroundTask(OPPOMarketApplication.appContext);
        WifiMeteredMonitor.checkMeteredWifi(OPPOMarketApplication.appContext);
    }
}
