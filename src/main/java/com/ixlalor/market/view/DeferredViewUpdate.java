/*
 * Runnable that captures a time and a list position and, when run, passes both to the owning
 * search fragment's updateDownloadByPid.
 */
package com.ixlalor.market.view;

class DeferredViewUpdate implements Runnable {

    final SearchFragment owner;
    final long time;
    final int position;

    DeferredViewUpdate(SearchFragment presenter, long time, int position) {
        this.owner = presenter;
        this.time = time;
        this.position = position;
    }

    @Override
    public void run() {
        owner.updateDownloadByPid(time, position);
    }
}
