/*
 * Starts upgrading all listed apps from its button. Based on the connection type, it either starts
 * at once, shows a confirmation dialog, or shows a no-network toast.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

class UpgradeAllClickListener implements View.OnClickListener {

    final ManagerUpgradeActivity activity;

    UpgradeAllClickListener(ManagerUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isWifiOnNormalRom holds, upgrades start at once; otherwise a mobile connection gets
        // dialog 1, none gets a toast.
        if (NetworkUtils.isWifiOnNormalRom(activity)) {
            activity.onAllUpgradeClicked();
        } else {
            if (NetworkUtils.isWifiOnSpecialRom(activity.getBaseContext()) || NetworkUtils.isMobileConnected()) {
                // Removing dialog 1 first drops any cached instance, so showDialog rebuilds it
                // through onCreateDialog instead of showing a stale one.
                activity.removeDialog(1);
                activity.showDialog(1);
            } else {
                Toast.makeText(activity, activity.getString(R.string.toast_upgrade_all_no_network),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
