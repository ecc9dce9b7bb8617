/*
 * Progress cancel listener that ignores cancellation, leaving playback and all other state
 * unchanged.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class RingtoneProgressNoopListener implements DialogHelper.ProgressCancelListener {
    final RingtoneListActivity activity;

    RingtoneProgressNoopListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressCancel(int action) {
    }
}
