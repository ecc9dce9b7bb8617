/*
 * Persists the auto-delete choice, then records a statistics event and sets the auto-delete notify
 * preference to match the switch.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;

class SettingSecondToggleRunnable implements Runnable {

    final boolean checked;
    final SettingSecondToggleListener listener;

    SettingSecondToggleRunnable(final SettingSecondToggleListener listener, final boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        AppPreferences.setAutoDeletePkg(listener.activity.context, checked);
        // switchState was set in onCheckedChanged, so this follows checked: on records 16316 and
        // enables notify, and off records 16317 and disables it.
        if (listener.activity.autoDeleteItem.switchListener.isChecked()) {
            StatsReporter.recordStatsAsync(listener.activity.getBaseContext(), 16316);
            AppPreferences.setAutoDeletePkgNotify(listener.activity, true);
        } else {
            StatsReporter.recordStatsAsync(listener.activity.getBaseContext(), 16317);
            AppPreferences.setAutoDeletePkgNotify(listener.activity, false);
        }
    }
}
