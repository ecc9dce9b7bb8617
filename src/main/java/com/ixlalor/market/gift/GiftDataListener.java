/*
 * Receives gift status maps from the watcher started by GiftFragment.initWatcher and passes them
 * to the fragment's adapter.
 */
package com.ixlalor.market.gift;

import java.util.Map;

class GiftDataListener implements GiftQueryHandler.ResultCallback {
    final GiftFragment owner;

    GiftDataListener(GiftFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Map<Long, GiftInfo> pid2Info) {
        // The first result fills the adapter with the products saved by GiftProductsLoadListener
        // and only then moves the requested pid to the top, since moveToTop needs rows to exist.
        // Later results only refresh receive status.
        if (owner.firstLoad) {
            owner.adapter.setData(owner.products, pid2Info);
            owner.applyExtraPid();
            owner.firstLoad = false;
        } else {
            owner.adapter.updateReceiveStatus(pid2Info);
        }
    }

}
