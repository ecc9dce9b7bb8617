/*
 * Drives the launch screen: it decides between a network-access dialog and a delayed message, then
 * finishes into the main menu. A new user is one for whom AppPreferences.isPermissionBgAccessShown
 * is true. Such a user sees dialog 1 and skips ST setup. Others get message 1 on the handler after
 * 600 ms, and the ST manager is registered and initialised. Every launch starts a background
 * thread for the init task. The remaining helpers report startup and device statistics, request
 * recommendations and broadcast an upgrade check.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.FestivalImage;
import com.ixlalor.market.recommend.RecommendCache;
import com.ixlalor.market.recommend.RecommendFragment;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.oppo.acs.st.STManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.codec.binary.Base64;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    Handler handler;
    Runnable initRunnable = new MainInitTask(this);
    FestivalImage festivalImage;
    AdItem adItem;
    /**
     * Set when the user navigates back, so it is readable from other threads.
     */
    AtomicBoolean finishing = new AtomicBoolean(false);
    boolean showingAd = false;
    
    String channelId;

    long launchTime = 0;
    long adDelay = 0;
    boolean isNewUser = false;
    private int dialogId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        showingAd = false;
        isNewUser = AppPreferences.isPermissionBgAccessShown(getBaseContext());
        handler = new MainHandler(this, getLooper());
        // The handler must exist before scheduleNext, because the non-new-user path posts to it.
        scheduleNext();

        // init ST
        if (!isNewUser) {
            SimpleObjectRegistry.getInstance().register(STManager.getInstance());
            STManager.getInstance().init(this);
        }
        // The init task runs on its own named thread, off the UI thread.
        new Thread(initRunnable, "initTask").start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialogId (1) builds the network-access dialog, with the startup callback and a key
        // listener for exiting.
        if (dialogId == id) {
            return DialogHelper.createNetAccessDialog(this, id, new MainStartupCallback(this),
                    new ExitKeyListener(this));
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void navigateBack() {
        finishing.set(true);
        super.navigateBack();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentStatusBar(this, true);
    }

    void reportNetworkStats(Context context) {
        // Checks run in order and at most one branch records. A mobile connection records 14501
        // plus a fast (16394) or slow (16395) code. Otherwise rooted records 14502, then no
        // network records 16396. Any other case records nothing.
        if (NetworkUtils.isMobileConnected()) {
            StatsReporter.recordStatsAsync(context, 14501);
            if (NetworkUtils.isFastNetwork(context)) {
                StatsReporter.recordStatsAsync(context, 16394);
            } else {
                StatsReporter.recordStatsAsync(context, 16395);
            }
        } else if (NetworkUtils.isRooted()) {
            StatsReporter.recordStatsAsync(context, 14502);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            StatsReporter.recordStatsAsync(context, 16396);
        }
    }

    @Override
    public void onClick(View v) {
        // View tags must be Integers. Tag 1 opens the ad, and tag 2 skips it after reporting with
        // adItem.id, so adItem must be set for that tap.
        switch ((Integer) v.getTag()) {
            case 1: {
                StatsReporter.recordStatsAsync(getApplicationContext(), 16326);
                openAd(adItem);
            }
                break;

            case 2: {
                AppLog.d("market", "TAG_SKIP");
                StatsReporter.recordStatsAsync(getApplicationContext(), 16327);
                StatisLogger.reportAdEvent(getApplicationContext(), "click_exit_festival", "" + adItem.id, StatisLogger.newDefaultTransInformation(null, getIntent()));
                openAd(null);
            }
                break;
            default:
                break;
        }
    }

    void openAd(AdItem item) {
        // Both tap paths end here, posting the splash timeout task on the UI thread.
        runOnUiThread(new SplashTimeoutTask(this));
    }

    final void initSettings() {
        AppPreferences.initPrefs(this);
    }

    private void scheduleNext() {
        if (isNewUser) {
            showDialog(dialogId);
        } else {
            handler.sendEmptyMessageDelayed(1, 600);
        }
    }

    final void reportStartup() {
        StatsReporter.stopStatistics(this);
        StatsReporter.endStatistics(this);
        StatisLogger.reportEventWithMap(this, "1", null, "10001");
        MarketService.startChosenTabStatus(getApplicationContext());
        reportDeviceInfo();
    }

    final void reportDeviceInfo() {
        String deviceSerial = AppPreferences.getScreenSize(this);
        int deviceCode = AppPreferences.getOsVersion(this);
        String deviceRegion = AppPreferences.getMobileName(this);
        final String pageTag = RecommendFragment.class.getSimpleName();
        // The simple class name of RecommendFragment, Base64-encoded, is the page cache key
        // cleared before the recommendation request.
        String encodePageTag = new String(Base64.encodeBase64(pageTag.getBytes()));
        MarketUtils.writePageCache(this, encodePageTag, 0, null);
        RecommendCache.requestRecommend(this, null, channelId, 40, 0, 1, deviceCode, deviceSerial,
                deviceRegion, android.os.SystemProperties.get("ro.build.version.release", "2.2.2"), "" + NetworkUtils.getNetworkType(this), "JGXA", true);
    }

    final void checkUpgrade() {
        SimpleObjectRegistry.getInstance().register("CheckUpgradeTask");
        // The upgrade check is started by a broadcast with this action after registering its name
        // in the registry.
        final Intent checkUpgradeService = new Intent("com.ixlalor.market.broadcast.check.upgrade");
        sendBroadcast(checkUpgradeService);
    }

    final void goToMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // The launch screen finishes right after starting the main menu, so it does not stay in
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
