package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.StatsReporter;

class ManagerSortClickListener implements View.OnClickListener {
    final ManagerDownloadActivity activity;

    ManagerSortClickListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    /**
     * Records stats event 16238, then shows the sort dialog with sortModeListener as its callback.
     */
    public void onClick(View view) {
        StatsReporter.recordStatsAsync(this.activity, 16238);
        DialogHelper.showDownloadSortDialog(this.activity.context, this.activity.sortModeListener);
    }
}
