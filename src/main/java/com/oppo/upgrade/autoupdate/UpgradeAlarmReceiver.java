package com.oppo.upgrade.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the self-upgrade alarm ("com.ixlalor.market.self.check.download") that
 * {@link UpgradeService#scheduleUpgradeAlarm} sets, and hands it to the service's download-or-check
 * command.
 */
public class UpgradeAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UpgradeService.startBackgroundDownload(context);
	}
}
