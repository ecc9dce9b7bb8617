/*
 * Delivers messages from DataLoadRunnable to the pager: what 0 passes the cached bundle to
 * onRankDataReady, and other codes are ignored.
 */
package com.ixlalor.market.rank;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final RankViewPageFragment owner;

    ResultHandler(RankViewPageFragment rankViewPageFragment) {
        this.owner = rankViewPageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.owner.onRankDataReady(msg.obj, 0);
                break;
            default:
                break;
        }
    }
}
