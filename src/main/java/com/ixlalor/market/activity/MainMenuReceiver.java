/*
 * Main menu broadcast receiver. Upgrade-change and list-change broadcasts refresh the point icon.
 * A connectivity change refreshes the cached network type in IpCache, and any other action is
 * ignored.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.util.IpCache;

class MainMenuReceiver extends BroadcastReceiver {
    final MainMenuActivity activity;

    MainMenuReceiver(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void onReceive(Context context, Intent intent) {
        // The constant strings sit on the left of equals, so a null action matches nothing instead
        // of throwing.
        String intentAction = intent.getAction();
        if (("com.ixlalor.market.broadcast.change.upgrade".equals(intentAction)) || ("com.ixlalor.market.broadcast.listchange".equals(intentAction))) {
            this.activity.refreshPointIcon();
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intentAction)) {
            IpCache.refreshNetType();
        }
    }
}
