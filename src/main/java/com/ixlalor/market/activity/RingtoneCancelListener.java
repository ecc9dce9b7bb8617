/*
 * Records statistics event 15708 asynchronously through StatsReporter when the attached dialog is
 * cancelled; RingtoneCloseDialogListener records the same code on its close click.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

import com.ixlalor.market.util.StatsReporter;

class RingtoneCancelListener implements DialogInterface.OnCancelListener {
    final RingtoneListActivity activity;

    RingtoneCancelListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        StatsReporter.recordStatsAsync(this.activity.hostContext, 15708);
    }
}
