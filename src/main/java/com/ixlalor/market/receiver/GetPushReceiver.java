package com.ixlalor.market.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;

import java.util.Calendar;

/**
 * Drives the daily recommendation request: scheduleRequest sets the alarm that sends
 * "com.ixlalor.market.broadcast.request.recommend.daily", and each delivery schedules the next
 * one a day later and releases the registry entry AppPreferences.requestDailyRecommend made.
 */
public class GetPushReceiver extends BroadcastReceiver {

    public static final String ACTION_REQUEST_DAILY = "com.ixlalor.market.broadcast.request.recommend.daily";

    /**
     * Replaces any pending alarm with one that fires the given number of days from now.
     */
    public static void scheduleRequest(Context context, int days) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_REQUEST_DAILY), 0);
        alarmManager.cancel(pi);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, days);
        MarketUtils.setAlarmCompat(alarmManager, next.getTimeInMillis(), pi);
        AppLog.logTimestamped("market", "daily recommend request in " + days + " day(s)");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REQUEST_DAILY.equals(intent.getAction())) {
            scheduleRequest(context.getApplicationContext(), 1);
            SimpleObjectRegistry.getInstance().unregister("GetPushReceiver");
        }
    }
}
