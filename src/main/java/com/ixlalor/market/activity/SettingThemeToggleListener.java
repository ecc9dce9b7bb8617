/*
 * Drives the icon theme switch, reading and writing the theme preference directly with no cached
 * switchState.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;

class SettingThemeToggleListener implements SettingActivityNew.ActionListener {

    final SettingActivityNew activity;

    SettingThemeToggleListener(final SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.isThemeOpen(activity.context);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        AppPreferences.setThemeOpen(activity.context, checked);
        // The subtitle is set to the same string whether the switch is turned on or off.
        activity.iconThemeItem.subTitle = activity.getString(R.string.tv_icon_theme_change_open);
        StatsReporter.reportNewYearThemeSwitch(checked);
        // The new state is reported before the list is redrawn.
        activity.refreshList();
    }

    @Override
    public void toggle() {
        activity.adapter.clickSwitch(activity.items.indexOf(activity.iconThemeItem));
    }
}
