/*
 * Decides when to show a reminder notification about not using the market, based on two stored
 * start times. With initiator 0, it shows the 7-day notice once the phone start time is more than
 * 7 days old and no market start time is stored. It shows the 30-day notice once the market start
 * time is more than 30 days old, and otherwise schedules the next check for the time remaining.
 * Initiators 1 and 2 show the 30-day or the 7-day notice directly. Showing either notice resets
 * the market start time and schedules a new 30-day check.
 */
package com.ixlalor.market.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.notification.NotificationActionLaunchApp;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.MarketNotificationHelper;
import com.ixlalor.market.util.StatsReporter;

public class CheckDateService extends IntentService {

    public CheckDateService() {
        super("CheckDateService");
    }
    /**
     * Restarts the 30-day cycle before the notification is built: the market start time is set to
     * now and the next check is booked 2592000000 ms ahead, which is 30 x 86400000, thirty days.
     */
    private void notifyTimeout(boolean go7Days){
        AppLog.logTimestamped(CheckDateService.class.getName(), "current Time:" + System.currentTimeMillis());
        AppPreferences.setStartMarketTime(OPPOMarketApplication.appContext, System.currentTimeMillis());
        MarketUtils.scheduleThirtyDayReminder(OPPOMarketApplication.appContext, 2592000000L);
        NotificationManager notificationManager = (NotificationManager) OPPOMarketApplication.appContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // go7Days only picks the message text; the title, icons, intents and id are the same for
        // both notices.
        String shortNotice;
        if(go7Days)
            shortNotice = OPPOMarketApplication.appContext.getString(R.string.timeout_notification_message_7day);
        else
            shortNotice = OPPOMarketApplication.appContext.getString(R.string.timeout_notification_message_30day);
        String contentTitle = OPPOMarketApplication.appContext.getString(R.string.timeout_notification_title);
        // Both pending intents use request code 10002, and FLAG_UPDATE_CURRENT replaces the extras
        // of any matching pending intent the system already holds.
        PendingIntent openUrlPendingIntent = PendingIntent.getBroadcast(
                OPPOMarketApplication.appContext, 10002,
                NotificationReceiver.buildClickIntent(OPPOMarketApplication.appContext,
                        new NotificationActionLaunchApp(this.getPackageName(), 0)),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
                OPPOMarketApplication.appContext, 10002,
                NotificationReceiver.buildDeleteIntent(OPPOMarketApplication.appContext,
                        new NotificationActionLaunchApp(this.getPackageName(), 0)),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = MarketNotificationHelper.createNotificationFromDrawable(OPPOMarketApplication.appContext, R.drawable.ic_launcher_oneplus_market,
                R.drawable.ic_notification_stat, R.drawable.ic_launcher_oneplus_market, contentTitle,
                shortNotice, shortNotice, openUrlPendingIntent, cancelPendingIntent);
        // Any exception from posting is swallowed, so the log line and stat 15500 below are still
        // recorded even if nothing is shown.
        try {
            // Reusing id 10002 means a newer notice replaces the earlier one instead of adding a
            // second.
            notificationManager.notify(10002, notification);
        }catch (Exception e){
        }
        AppLog.logTimestamped("market","ACTION_30_DAYS_DID_NOT_USE_NOTIFICATION");
        StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 15500);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        SimpleObjectRegistry.getInstance().register("CheckDataService");
        // A missing initiator extra counts as 0, the time-based check.
        int beInitiator = intent.getIntExtra("initiator", 0);
        if (beInitiator == 0) {
            Long appStartTime = AppPreferences.getStartMarketTime(OPPOMarketApplication.appContext);
            Long phoneStartTime = AppPreferences.getStartPhoneTime(OPPOMarketApplication.appContext);
            Long currentTime = System.currentTimeMillis();
            // A stored market start time of 0 means none has been set, so the 7-day phone timer
            // applies instead.
            if (appStartTime == 0) {
                // First run: the phone start time is stored as now and a check is booked 604800000
                // ms (7 days) later.
                if (phoneStartTime == 0) {
                    AppLog.logTimestamped(CheckDateService.class.getName(), "current Time:" + System.currentTimeMillis());
                    AppPreferences.setStartPhoneTime(OPPOMarketApplication.appContext, currentTime);
                    MarketUtils.scheduleSevenDayReminder(OPPOMarketApplication.appContext, 604800000L);
                    SimpleObjectRegistry.getInstance().unregister("CheckDataService");
                } else {
                    // More than 7 days strictly shows the 7-day notice; otherwise the remainder is
                    // scheduled, so 2 days elapsed books a check 432000000 ms (5 days) away.
                    if((currentTime - phoneStartTime) >  604800000L)
                        notifyTimeout(true);
                    else{
                        MarketUtils.scheduleSevenDayReminder(OPPOMarketApplication.appContext, (604800000L - (currentTime - phoneStartTime)));
                        SimpleObjectRegistry.getInstance().unregister("CheckDataService");
                    }
                }
            } else {
                // More than 30 days shows the 30-day notice; after 10 days the next check is
                // booked 1728000000 ms (20 days) later.
                if((currentTime - appStartTime) > 2592000000L)
                    notifyTimeout(false);
                else{
                    MarketUtils.scheduleThirtyDayReminder(OPPOMarketApplication.appContext, (2592000000L - (currentTime - appStartTime)));
                    SimpleObjectRegistry.getInstance().unregister("CheckDataService");
                }
            }
        } else if (1 == beInitiator) {
            notifyTimeout(false);
        } else if (2 == beInitiator) {
            notifyTimeout(true);
            // These repeat, with a fresh current time, the start-time reset and 30-day scheduling
            // that notifyTimeout has just done.
            AppPreferences.setStartMarketTime(OPPOMarketApplication.appContext, System.currentTimeMillis());
            MarketUtils.scheduleThirtyDayReminder(OPPOMarketApplication.appContext, 2592000000L);
        }
    }
}
