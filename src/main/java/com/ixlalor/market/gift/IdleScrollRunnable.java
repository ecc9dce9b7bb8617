/*
 * Restarts the fragment's gift watcher. GiftScrollListener posts it on the fragment's handler 500
 * ms after scrolling goes idle.
 */
package com.ixlalor.market.gift;

class IdleScrollRunnable implements Runnable {
    final GiftScrollListener owner;

    IdleScrollRunnable(GiftScrollListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.startWatcher();
    }

}
