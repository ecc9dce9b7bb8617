/*
 * Runs one automatic-update pass on the IntentService worker thread. startUpdates checks, in
 * order: screen off, Wi-Fi, battery level of at least 30, no captive portal, a non-special ROM,
 * and at least 300 of free external space after dividing by 1024. The first check that fails
 * reschedules the next pass, logs a stat code for that reason and stops the service. When every
 * check passes, it walks the cached upgrade list and, for each eligible app, either starts a new
 * download or hands the pid to startAutoUpdate. The name is registered in SimpleObjectRegistry at
 * the start of startUpdates and removed in finishService.
 */
package com.ixlalor.market.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkProbe;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

import java.util.Iterator;
import java.util.List;

public class AutomaticUpdatesService extends IntentService {
    public AutomaticUpdatesService() {
        super("AutomaticUpdatesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's contents are not read; every start runs the same pass.
        startUpdates();
    }

    public void startUpdates(){
        // Registered before any check; each skip path and the empty-list path remove it again
        // through finishService.
        SimpleObjectRegistry.getInstance().register("AutomaticUpdatesService");
        PowerManager powerManager=(PowerManager)OPPOMarketApplication.appContext.getApplicationContext().getSystemService(POWER_SERVICE);
        // If querying the screen state throws, the exception is only printed and the pass
        // continues as though the screen were off.
        try{
            if(powerManager.isScreenOn()){
                MarketUtils.scheduleNextAutoUpdate();
                StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16127);
                finishService();
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Every skip path follows the same order: schedule the next attempt, record the reason
        // code, then stop, so a later attempt is still booked.
        if(!NetworkUtils.isWifiConnected(OPPOMarketApplication.appContext)){
            MarketUtils.scheduleNextAutoUpdate();
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16126);
            finishService();
        }else{
            Intent batteryIntent = OPPOMarketApplication.appContext.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // The level defaults to 0 when the extra is missing, which is below the threshold and
            // skips the pass.
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The raw level is compared with 30 directly, without dividing by the battery scale
            // extra.
            if (level < 30) {
                MarketUtils.scheduleNextAutoUpdate();
                StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16128);
                finishService();

            }else{
                // The pass continues only when isCaptivePortal returns false; true skips it.
                if(NetworkProbe.isCaptivePortal()){
                    MarketUtils.scheduleNextAutoUpdate();
                    StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16393);
                    finishService();
                }else{
                    if(NetworkUtils.isSpecialRom(OPPOMarketApplication.appContext)){
                        MarketUtils.scheduleNextAutoUpdate();
                        StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16392);
                        finishService();
                    }else{
                        // The value is divided by 1024 before the check: 204800 becomes 200, which
                        // is under 300, so the pass is skipped, while 409600 becomes 400 and the
                        // pass goes on.
                        long availableExternalKb=MarketUtils.getAvailableExternalKb();
                        availableExternalKb/=1024;
                        if(availableExternalKb<300){
                            MarketUtils.scheduleNextAutoUpdate();
                            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16397);
                            finishService();
                        }else{
                            // Stat 16129 is logged once every device check has passed, before the
                            // upgrade list is read.
                            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16129);
                            // Read once before the loop and applied to every item.
                            boolean isAutoUpdateState = AppPreferences.isWifiAutoUpdateEnabled(getApplicationContext());
                            List<AppDownloadItem> allCategories = MarketCacheStore.getUpgradeList(OPPOMarketApplication.appContext);
                            // A null or empty upgrade list ends the pass at once.
                            if (allCategories == null || allCategories.size() <= 0) {
                                finishService();
                            } else {
                                for (Iterator<AppDownloadItem> it = allCategories.iterator(); it.hasNext();) {
                                    AppDownloadItem appDownloadItem = it.next();
                                    // without automatic updates for all apps only the market itself is updated
                                    if (!isAutoUpdateState && !appDownloadItem.packageName.equals(AutomaticUpdatesService.this.getPackageName())) {
                                        continue;
                                    } else if (appDownloadItem.ignoreFlag == 0 && appDownloadItem.automaticEnable == 0 && ((appDownloadItem.progress == 0 || appDownloadItem.progress == 1)
                                            && (appDownloadItem.status == 5 || appDownloadItem.status == 2 || appDownloadItem.status == 8))) {
                                        // For status 5, the cached record for the pid is deleted
                                        // first. A stat configuration is then built with the
                                        // auto-upgrade category, the name auto_upgrade and the pid
                                        // as its object, and passed to startDownload with the
                                        // source tag ZDGX.
                                        if (appDownloadItem.status == 5) {
                                            MarketCacheStore.deleteRecordById(OPPOMarketApplication.appContext, appDownloadItem.pid);
                                            StatisConfiguration.StatisConfigurationBuilder newModuleIdentifier = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisChannel.autoUpgrade.category);
                                            StatisConfiguration statisConfiguration = newModuleIdentifier.setName("auto_upgrade")
                                                    .setOptObj("" + appDownloadItem.pid)
                                                    .build();
                                            DownloadService.startDownload(OPPOMarketApplication.appContext, appDownloadItem.pid, appDownloadItem.downloadUrl,
                                                    "",
                                                    appDownloadItem.appName,
                                                    "",
                                                    appDownloadItem.iconUrl,
                                                    "",
                                                    appDownloadItem.packageName,
                                                    appDownloadItem.localVersionCode,
                                                    appDownloadItem.type,
                                                    appDownloadItem.encrypt,
                                                    appDownloadItem.key,
                                                    appDownloadItem.subUrl,
                                                    appDownloadItem.topCategoryId,
                                                    "ZDGX",
                                                    appDownloadItem.headerMd5,
                                                    statisConfiguration);
                                        } else if (appDownloadItem.status == 2 || appDownloadItem.status == 8) {
                                            // Statuses 2 and 8 hand only the pid to
                                            // startAutoUpdate; no record is deleted and no
                                            // download request is built.
                                            DownloadService.startAutoUpdate(AutomaticUpdatesService.this.getApplicationContext(), appDownloadItem.pid);
                                        }
                                    }
                                }

                            }
                        }

                    }
                }

            }
        }
    }
    /**
     * Stops the service and removes the name registered at the start of startUpdates; every skip
     * path and the empty-list path call it.
     */
    public void finishService(){
        stopSelf();
        SimpleObjectRegistry.getInstance().unregister("AutomaticUpdatesService");
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
