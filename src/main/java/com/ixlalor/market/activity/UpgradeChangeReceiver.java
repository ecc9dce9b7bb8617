/*
 * Asks the upgrade screen to refresh with -1L when the upgrade-change broadcast arrives. Other
 * actions are ignored.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpgradeChangeReceiver extends BroadcastReceiver {

    final ManagerUpgradeActivity activity;

    UpgradeChangeReceiver(ManagerUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing.
        if ("com.ixlalor.market.broadcast.change.upgrade".equals(action)) {
            activity.requestDownloadRefresh(-1L);
        }
    }

}
