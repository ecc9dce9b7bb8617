/*
 * Progress cancel listener that stops ringtone playback when cancelled, whatever action code it
 * receives.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class RingtoneProgressListener implements DialogHelper.ProgressCancelListener {
    final RingtoneListActivity activity;

    RingtoneProgressListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressCancel(int action) {
        this.activity.stopPlayback();
    }
}
