/*
 * Reloads the ignored-upgrades list with -1L when the upgrade-change broadcast arrives. Any other
 * action reaching this receiver is ignored.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IgnoreUpgradeChangeReceiver extends BroadcastReceiver {

    final ManagerIgnoreUpgradeActivity activity;

    IgnoreUpgradeChangeReceiver(ManagerIgnoreUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing.
        if ("com.ixlalor.market.broadcast.change.upgrade".equals(action)) {
            activity.loadIgnoreList(-1L);
        }
    }

}
