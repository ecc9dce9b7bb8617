package com.ixlalor.market.forcepkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;

/**
 * Receives the daily forced-package alarm ("com.ixlalor.market.broadcast.wash.pkg") that
 * MarketUtils.scheduleForcePackageWash sets: once a day it asks the server for the packages to
 * install or uninstall (ForcePackageListRequest hands them to DealForcePkgTask), then sets the
 * next alarm.
 */
public class WashPkgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppPreferences.isWashDailyDue(context)) {
            RequestSender.sendForcePacks(null, NetworkUtils.getAppChannel(context), AppPreferences.getMobileName(context),
                    NetworkUtils.getColorOsVersion(), NetworkUtils.getDisplayId(), Build.VERSION.SDK_INT);
        }
        MarketUtils.scheduleForcePackageWash();
    }
}
