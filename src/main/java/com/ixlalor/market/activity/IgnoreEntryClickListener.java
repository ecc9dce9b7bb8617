/*
 * Opens the ignored-upgrades screen from an entry in the upgrade list adapter. It records a stats
 * event first, then forwards statistics context built from the current intent.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;

class IgnoreEntryClickListener implements View.OnClickListener {

    final ManagerUpgradeActivity.UpgradeListAdapter adapter;

    IgnoreEntryClickListener(ManagerUpgradeActivity.UpgradeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.recordStatsAsync(adapter.activity.getBaseContext(), 16369);
        Intent intent = new Intent(adapter.activity, ManagerIgnoreUpgradeActivity.class);
        // The extra is built from the launching activity's own intent, so the new screen gets the
        // statistics trail the upgrade screen was started with.
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(adapter.activity,
                adapter.activity.getIntent()));
        adapter.activity.startActivity(intent);
    }

}
