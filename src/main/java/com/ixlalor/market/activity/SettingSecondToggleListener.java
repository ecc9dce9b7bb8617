/*
 * Drives the auto-delete switch in settings. It reads the auto-delete preference once into
 * switchState. On a change it updates switchState right away and posts SettingSecondToggleRunnable
 * to persist it.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.AppPreferences;

/**
 * The field switchState caches the auto-delete switch: -1 means not read yet, 0 means on and 1 means
 * off.
 */
class SettingSecondToggleListener implements SettingActivityNew.ActionListener {

    final SettingActivityNew activity;

    SettingSecondToggleListener(final SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked() {
        boolean enabled = false;
        // After the first read, the answer comes only from switchState.
        if (activity.autoDeleteItem.switchState == -1) {
            if (AppPreferences.isAutoDeletePkg(activity)) {
                activity.autoDeleteItem.switchState = 0;
                enabled = true;
            } else {
                activity.autoDeleteItem.switchState = 1;
                enabled = false;
            }
        } else {
            enabled = activity.autoDeleteItem.switchState == 0;
        }
        return enabled;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        if (checked) {
            activity.autoDeleteItem.switchState = 0;
        } else {
            activity.autoDeleteItem.switchState = 1;
        }
        // The list redraws from the new switchState before the posted runnable writes the
        // preference.
        activity.refreshList();
        activity.handler.post(new SettingSecondToggleRunnable(this, checked));
    }

    @Override
    public void toggle() {
        // A tap on the row reaches the adapter at this item's index in items.
        activity.adapter.clickSwitch(activity.items.indexOf(activity.autoDeleteItem));
    }
}
