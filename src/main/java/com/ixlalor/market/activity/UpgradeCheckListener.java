/*
 * Settings action that starts an update check. Toggle shows the upgrade item's progress, logs the
 * click, then runs CheckUpgrade with the activity's result listener and an exit callback.
 */
package com.ixlalor.market.activity;

import com.oppo.config.CodeConfig;
import com.oppo.upgrade.main.CheckUpgrade;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;

final class UpgradeCheckListener implements SettingActivityNew.ActionListener {

	final SettingActivityNew activity;

	UpgradeCheckListener(SettingActivityNew activity) {
		this.activity=activity;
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
		// When getColorOsVersion returns 6 the check is skipped entirely, with no progress shown
		// and nothing logged.
		if(NetworkUtils.getColorOsVersion()==(6)){
            return;
        }
        activity.upgradeItem.showProgress = true;
        activity.upgradeItem.showUpgradeStatus = false;
        StatisLogger.reportEventWithInfo(
        		activity.getApplicationContext(),"click_setting_check_upgrade",StatisLogger.newDefaultTransInformation(activity, activity.getIntent()));
        StatsReporter.recordStatsAsync(activity.getBaseContext(), 14103);
        final CheckUpgrade upgrade=new CheckUpgrade(activity);
        // Redraws after setting the item flags, so progress shows before the check starts.
        if(activity.adapter!=null){
            activity.adapter.notifyDataSetChanged();
        }
        // The result listener is attached before checkUpgrade is called.
        upgrade.setCallback(activity.upgradeListener);
        upgrade.checkUpgrade(
        				1, String.valueOf(CodeConfig.code), "Market", new UpgradeCallback(this),false);
		
	}

}
