/*
 * Startup work for MainActivity. It reads the user id, configures statistics and starts background
 * services. It stores preferences such as version code, start time and first-use time, and
 * schedules a reminder and an upgrade check. Last, it prepares MixedProductAdapter and clears
 * activity.initRunnable. The steps read and write MainActivity fields in a fixed order, so
 * initSettings runs before checkUpgrade.
 */
package com.ixlalor.market.activity;

import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nearme.mcs.MsgAckManager;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.request.RequestLauncher;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.MixedProductAdapter;

class MainInitTask implements Runnable {
    final MainActivity activity;

    MainInitTask(MainActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        AppLog.logTimestamped("market", "initTask, run: " + System.currentTimeMillis());

        // The id from UserCenterHelper.fetchUserId is kept in the activity's channelId field.
        this.activity.channelId = UserCenterHelper.fetchUserId(this.activity);

        // Statistics are switched on only when AppConfig.sendStats is set; when isNewUser is
        // false, the session is stopped and ended, a start event is reported, and the tab-status
        // service and device report run.
        if (AppConfig.sendStats) {
            StatsReporter.setStatisticsEnabled(true);
        }
        if (!this.activity.isNewUser) {
            StatsReporter.stopStatistics(this.activity);
            StatsReporter.endStatistics(this.activity);
            StatisLogger.reportEventWithMap(this.activity, "1", null, "10001");
            MarketService.startChosenTabStatus(this.activity.getApplicationContext());
            this.activity.reportDeviceInfo();
        }

        UserCenterHelper.startSessionIfNeeded(this.activity);
        MarketService.startGatherInstallApk(this.activity.getApplicationContext());

        MsgAckManager ackManager;
        // The message-ack manager is set up only when background access is allowed; otherwise
        // ackManager is never assigned.
        if (AppPreferences.isBackgroundAccessAllowed(this.activity.getApplicationContext())) {
            ackManager = MsgAckManager.getInstance();
            ackManager.init(this.activity);
        }

        this.activity.initSettings();

        // The installed versionCode is saved only while a restart is pending; a failed lookup of
        // this app's own package is ignored and leaves the stored value unchanged.
        if (AppConfig.restartPending)
            try {
                PackageManager packageManager = this.activity.getPackageManager();
                String name = this.activity.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(name, 8192);
                int versionCode = packageInfo.versionCode;
                AppPreferences.setVersionCode(this.activity, versionCode);
            } catch (PackageManager.NameNotFoundException e) {}
        MarketService.startMd5Check(this.activity);
        this.activity.checkUpgrade();
        AppPreferences.setStartMarketTime(this.activity, Long.valueOf(System.currentTimeMillis()));
        // 2592000000 ms is 30 × 24 × 3600 × 1000, that is 30 days.
        MarketUtils.scheduleThirtyDayReminder(this.activity, 2592000000L);
        AppLog.logTimestamped("Download", "set mFromActivity");
        // A start flag of 0 in the launch intent means the 30-day reminder started the market, and
        // is recorded as stats event 15501; an absent flag defaults to -1 and records nothing.
        int startFlag = this.activity.getIntent().getIntExtra("extra.key.start_flag", -1);
        if (startFlag == 0) {
            AppLog.logTimestamped("market", "ACTION_30_DAYS_DID_NOT_USE_NOTIFICATION_START_MARKET");
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 15501);
        }
        AppLog.logTimestamped("market", "start isStartApplication:进入市场");

        try {
            // Cancels notification 10002; any failure, including a null service, is printed and
            // ignored so startup continues.
            NotificationManager nm = (NotificationManager) this.activity.getSystemService("notification");
            nm.cancel(10002);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        AppPreferences.isSaveFlowEnabled(this.activity);

        RequestLauncher.failedRequestNames.clear();

        this.activity.reportNetworkStats(this.activity.getApplicationContext());

        MarketUtils.initMarketDirs();

        // First-use time is written only while the stored value is negative, so the first launch's
        // time survives later runs.
        if (AppPreferences.getFirstUseTime(this.activity.getBaseContext()) < 0L) {
            AppPreferences.setFirstUseTime(this.activity.getBaseContext(), System.currentTimeMillis());
        }
        MarketUtils.scheduleUpgradeCheck(OPPOMarketApplication.appContext, false);
        AppLog.logTimestamped("market", "initTask, finish: " + System.currentTimeMillis());

        MixedProductAdapter.prepare(this.activity);
        // Cleared only after every step above has returned.
        this.activity.initRunnable = null;
    }
}
