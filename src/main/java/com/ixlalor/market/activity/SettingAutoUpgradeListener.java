/*
 * Drives the Wi-Fi auto-upgrade switch in settings. It reports the switch state and, on a change,
 * records it in switchState, broadcasts it and posts SettingAutoUpgradeRunnable to store it.
 */
package com.ixlalor.market.activity;

import android.content.Intent;

import com.ixlalor.market.util.AppPreferences;

class SettingAutoUpgradeListener implements SettingActivityNew.ActionListener {

    final SettingActivityNew activity;

    SettingAutoUpgradeListener(final SettingActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Unlike the other switches, the first read is not cached: switchState stays -1 until the switch
     * changes.
     */
    @Override
    public boolean isChecked() {
        boolean status = false;
        if (activity.autoUpgradeItem.switchState == -1) {
            status = AppPreferences.isWifiAutoUpdateEnabled(activity);
        } else {
            // switchState 0 means on and 1 means off.
            status = activity.autoUpgradeItem.switchState == 0;
        }
        return status;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        Intent intent = new Intent("com.ixlalor.market.broadcast.automatic_setting_change");
        if (checked) {
            activity.autoUpgradeItem.switchState = 0;
            // The broadcast encodes on as 1 and off as 2 under auto_upgrade.
            intent.putExtra("auto_upgrade", 1);
        } else {
            activity.autoUpgradeItem.switchState = 1;
            intent.putExtra("auto_upgrade", 2);
        }
        activity.sendBroadcast(intent);
        activity.refreshList();
        // The preference is written later on the handler, after the list has already been redrawn
        // from switchState.
        activity.handler.post(new SettingAutoUpgradeRunnable(this, checked));
    }

    @Override
    public void toggle() {
        // A tap on the row goes through the adapter at this item's position in items.
        activity.adapter.clickSwitch(activity.items.indexOf(activity.autoUpgradeItem));
    }
}
