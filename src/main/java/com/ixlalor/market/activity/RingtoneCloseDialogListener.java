/*
 * Close-button handler that removes dialog 5 and records statistics event 15708, the same code
 * that RingtoneCancelListener records when a dialog is cancelled.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.util.StatsReporter;

class RingtoneCloseDialogListener implements View.OnClickListener {
    final RingtoneListActivity activity;

    RingtoneCloseDialogListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.removeDialog(5);
        StatsReporter.recordStatsAsync(this.activity.hostContext, 15708);
    }
}
