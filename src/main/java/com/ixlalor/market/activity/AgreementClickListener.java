/*
 * Handles the confirm click on the upgrade screen's agreement prompt. It records stats, sets a
 * shared dialog flag and stores the background-access and prompt-shown preferences from the
 * checkbox, then moves the activity on.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.CheckBox;

import com.ixlalor.market.manager.PermissionDialogs;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;

final class AgreementClickListener implements View.OnClickListener {
	final UpgradeShowActivity activity;
	final CheckBox checkBox;

	AgreementClickListener(UpgradeShowActivity activity,CheckBox checkBox) {
		this.activity=activity;
		this.checkBox=checkBox;
	}

	@Override
	public void onClick(View v) {
        StatsReporter.recordStatsAsync(activity, 16360);
        AppPreferences.setBackgroundAccessAllowed(activity, true);
        PermissionDialogs.enabled=true ;
        // A ticked box stores access as allowed and marks the prompt as not to be shown again.
        // This later write replaces the true stored above.
        boolean checked = checkBox.isChecked();
        AppPreferences.setPermissionBgAccessShown(activity.getApplicationContext(), !checked);
         AppPreferences.setBackgroundAccessAllowed(activity.getApplicationContext(), checked);
         if(checked){
             StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16267);
         }else{
             StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16268);
         }
         // Advances only after every preference write.
         activity.goToNextScreen();
	}

}
