/*
 * Drives the background-network switch in settings. The first read comes from the
 * background-access preference and is cached in switchState. A change updates that cache at once
 * and posts SettingCardToggleRunnable to write the preferences.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.AppPreferences;

/**
 * The field switchState caches the switch: -1 means not read yet, 0 means on and 1 means off.
 */
class SettingCardToggleListener implements SettingActivityNew.ActionListener {

    final SettingActivityNew activity;

    SettingCardToggleListener(final SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked() {
        boolean enabled = false;
        // Only the first call reads the preference; later calls answer from switchState, so later
        // preference writes are not read back here.
        if (activity.bgNetworkItem.switchState == -1) {
            if (AppPreferences.isBackgroundAccessAllowed(activity)) {
                activity.bgNetworkItem.switchState = 0;
                enabled = true;
            } else {
                activity.bgNetworkItem.switchState = 1;
                enabled = false;
            }
        } else {
            enabled = activity.bgNetworkItem.switchState == 0;
        }
        return enabled;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        if (checked) {
            activity.bgNetworkItem.switchState = 0;
        } else {
            activity.bgNetworkItem.switchState = 1;
        }
        // The list is redrawn from switchState before the preference is written, which happens
        // once the handler runs the posted runnable.
        activity.refreshList();
        activity.handler.post(new SettingCardToggleRunnable(this, checked));
    }

    @Override
    public void toggle() {
        activity.adapter.clickSwitch(activity.items.indexOf(activity.bgNetworkItem));
    }
}
