package com.ixlalor.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.service.CheckDateService;

/**
 * Receives the 7-day and 30-day reminder alarms (MarketUtils.scheduleSevenDayReminder and
 * scheduleThirtyDayReminder) and starts CheckDateService, which checks the elapsed time and either
 * posts the reminder or sets the alarm again.
 */
public class CheckDateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, CheckDateService.class));
    }
}
