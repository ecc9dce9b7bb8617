/*
 * Opens the ignored-upgrades screen directly from the upgrade screen, attaching statistics context
 * built from that screen's own intent. Unlike the adapter entry listener, it records no stats
 * event.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.statis.StatisLogger;

class UpgradeIgnoreClickListener implements View.OnClickListener {

    final ManagerUpgradeActivity activity;

    UpgradeIgnoreClickListener(ManagerUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ManagerIgnoreUpgradeActivity.class);
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(activity,
                activity.getIntent()));
        activity.startActivity(intent);
    }

}
