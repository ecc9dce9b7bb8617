/*
 * Stores the auto-upgrade choice posted by SettingAutoUpgradeListener, first reporting exposure
 * with the previously stored value and the new one.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;

class SettingAutoUpgradeRunnable implements Runnable {

    final boolean checked;
    final SettingAutoUpgradeListener listener;

    SettingAutoUpgradeRunnable(final SettingAutoUpgradeListener listener, final boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        // The old value is read before the write so the report carries it. For example, turning
        // the switch on while 2 is stored reports (2, 1) and then stores 1.
        int time = AppPreferences.getWifiAutoUpdateTime(listener.activity);
        if (checked) {
            MarketCacheStore.reportExposure(listener.activity, time, 1);
            AppPreferences.setWifiAutoUpdateTime(listener.activity, 1);
        } else {
            MarketCacheStore.reportExposure(listener.activity, time, 2);
            AppPreferences.setWifiAutoUpdateTime(listener.activity, 2);
        }
    }
}
