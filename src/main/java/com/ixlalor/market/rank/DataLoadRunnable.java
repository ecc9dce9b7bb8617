/*
 * Runs on a worker thread: reads the owning pager's cached rank data and posts it to the pager's
 * handler as message 0.
 */
package com.ixlalor.market.rank;

import android.os.Message;

class DataLoadRunnable implements Runnable {
    final RankViewPageFragment owner;

    DataLoadRunnable(RankViewPageFragment rankViewPageFragment) {
        this.owner = rankViewPageFragment;
    }

    @Override
    public void run() {
        Object ob = this.owner.loadResult();
        Message msg = this.owner.resultHandler.obtainMessage(0, ob);
        this.owner.resultHandler.sendMessage(msg);
    }
}
