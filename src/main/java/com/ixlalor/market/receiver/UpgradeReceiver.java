/*
 * Logs every incoming broadcast action before branching, and ignores a null or empty action. The
 * change branch counts the cached upgrade list and compares today's date with the stored
 * last-notify date. It then saves the count, whether or not a notification was due. The check
 * branch registers the task name before creating and executing a CheckUpgradeTask, so registration
 * always precedes execution. Any action other than the three compared here does nothing.
 */
package com.ixlalor.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.service.AutomaticUpdatesService;
import com.ixlalor.market.task.CheckUpgradeTask;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles three broadcasts. One saves the current upgrade count and may notify; one starts an
 * upgrade check, or schedules the process to quit when checking is unavailable and Wi-Fi auto
 * update is off; the auto-update alarm starts AutomaticUpdatesService.
 */
public class UpgradeReceiver extends BroadcastReceiver {

    /**
     * Holds only the task started by the most recent check broadcast handled by this instance, and
     * each such broadcast replaces it.
     */
    private CheckUpgradeTask upgradeTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.logTimestamped("market", "Market receiver: " + action);
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.ixlalor.market.broadcast.change.upgrade")) {
                int upgradeNum = MarketCacheStore.getUpgradeList(context).size();
                String notifyDate = AppPreferences.getNotifyDate(context);

                // Because yyyyMMdd gives fixed-width year, month and day fields, the parsed int
                // grows with the calendar. A later day therefore always compares greater than the
                // stored date.
                String nowTime = new SimpleDateFormat("yyyyMMdd").format(new Date(System
                        .currentTimeMillis()));
                int now = 0, org = 0;
                try {
                    now = Integer.parseInt(nowTime);
                    // If the stored date is not a valid integer, parseInt throws and the stack
                    // trace is printed. No notification is sent in that case, and the notify date
                    // is not updated.
                    org = Integer.parseInt(notifyDate);
                    // Notify at most once per day, and only when there are upgrades
                    if (now > org && upgradeNum > 0) {
                        notifyUpgrade(context, upgradeNum);
                        AppPreferences.setNotifyDate(context, nowTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sits outside the try block, so the upgrade count is saved even when date parsing
                // fails.
                AppPreferences.setUpgradeNum(context, upgradeNum);

                AppLog.logTimestamped("market", "PrefUtil.getUpgradeNum(this): "
                        + AppPreferences.getUpgradeNum(context));
            } else if (action.equals("com.ixlalor.market.broadcast.check.upgrade")) {
                if (FeatureFlags.isFeatureAvailable(OPPOMarketApplication.appContext)) {
                    // Register upgrade task
                    SimpleObjectRegistry.getInstance().register("CheckUpgradeTask");
                    upgradeTask = new CheckUpgradeTask(context);
                    upgradeTask.execute();
                } else if (!AppPreferences.isWifiAutoUpdateEnabled(context)) {
                    // Reached only when the feature check fails. If Wi-Fi auto update is still
                    // enabled, the process is left running.
                    MarketUtils.quitProcessDelayed(context.getApplicationContext(),
                            "UpgradeReceiver: 不允许后台访问网络，并且已关闭自动更新功能");
                }
            } else if (action.equals("com.ixlalor.market.broadcast.check.automatic_upgrade")) {
                // The Wi-Fi auto-update alarm of MarketUtils.scheduleNextAutoUpdate.
                context.startService(new Intent(context, AutomaticUpdatesService.class));
            }
        }
    }

    private void notifyUpgrade(Context context, int upgradeNum) {

    }

}
