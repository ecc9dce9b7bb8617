/*
 * Action for the Weibo row, which has no real switch. isChecked always answers false and a change
 * is ignored. A tap records statistic 16313, then either loads user center data or starts login.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.os.Handler;

import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

class SettingWeiboToggleListener implements SettingActivityNew.ActionListener {

    final SettingActivityNew activity;

    SettingWeiboToggleListener(final SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onCheckedChanged(boolean checked) {

    }

    @Override
    public void toggle() {
        StatsReporter.recordStatsAsync(activity, 16313);
        if (UserCenterHelper.isLoggedIn(activity)) {
            // Logged-in users get their user center data loaded with no handler to receive a
            // result.
            UserCenterHelper.loadUserCenterData((Activity) activity, (Handler) null);
        } else {
            UserCenterHelper.login(activity);
        }
    }
}
