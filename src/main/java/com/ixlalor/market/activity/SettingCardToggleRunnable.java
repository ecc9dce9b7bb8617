/*
 * Persists the background-network choice. It writes the same flag to both the desktop-icon and
 * background-access preferences, refreshes the upgrade badge and records a statistics event.
 */
package com.ixlalor.market.activity;

import android.content.Context;

import com.ixlalor.market.util.AppPreferences;

class SettingCardToggleRunnable implements Runnable {

    final boolean checked;
    final SettingCardToggleListener listener;

    SettingCardToggleRunnable(final SettingCardToggleListener listener, final boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        AppPreferences.setDesktopIconEnabled(listener.activity, checked);
        com.ixlalor.market.util.MarketUtils.updateUpgradeBadge((Context) listener.activity, false);
        AppPreferences.setBackgroundAccessAllowed(listener.activity, checked);
        // isChecked answers from the switchState set in onCheckedChanged, so it matches checked
        // here; 16320 is recorded for on and 16321 for off.
        if (listener.activity.bgNetworkItem.switchListener.isChecked()) {
            com.ixlalor.market.util.StatsReporter.recordStatsAsync(listener.activity.getBaseContext(), 16320);
        } else {
            com.ixlalor.market.util.StatsReporter.recordStatsAsync(listener.activity.getBaseContext(), 16321);
        }
    }
}
