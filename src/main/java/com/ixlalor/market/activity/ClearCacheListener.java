/*
 * Settings action for clearing the cache. Toggle records stats, switches the cache item to its
 * progress view, logs a click event and then starts clearing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;

final class ClearCacheListener implements SettingActivityNew.ActionListener {
	final SettingActivityNew activity;

	ClearCacheListener(SettingActivityNew activity) {
		this.activity=activity;
	}

	/**
	 * Always reports unchecked and ignores check changes, because this row acts only through
	 * toggle.
	 */
	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public void onCheckedChanged(boolean checked) {
	}

	@Override
	public void toggle() {
		StatsReporter.recordStatsAsync(activity.getBaseContext(), 14101);
        activity.cacheClearItem.showProgress = true;
        activity.cacheClearItem.showCache = false;
        // The adapter can be null. The item flags above are set either way.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        StatisLogger.reportEventWithInfo(
        		activity.getApplicationContext(),"click_setting_clear_cache",StatisLogger.newDefaultTransInformation(activity, activity.getIntent()));
        activity.clearCache();
	}
	
}
