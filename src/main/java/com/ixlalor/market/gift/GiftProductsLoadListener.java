/*
 * Handles a finished product load: it stores the catalog on the fragment, collects the product
 * ids, starts the gift watcher for those ids and schedules an exposure check.
 */
package com.ixlalor.market.gift;

import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.util.UserCenterHelper;

class GiftProductsLoadListener implements ServerProductsLoadManager.ProductsCallback {

    final GiftFragment owner;

    GiftProductsLoadListener(GiftFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Returns null, not an empty array, when the catalog or its list is null or empty, and callers
     * check for null.
     */
    private long[] extractProductIds(ProductCatalog results) {
        long pids[] = null;
        if (results != null && results.productList != null && results.productList.size() > 0) {
            pids = new long[results.productList.size()];
            for (int i = 0; i < results.productList.size(); i++) {
                pids[i] = results.productList.get(i).productId;
            }
        }
        return pids;
    }

    @Override
    public void onLoaded(ProductCatalog results) {
        // Stored before the watcher starts, because GiftDataListener's first result reads
        // owner.products.
        owner.products = results;
        long pids[] = extractProductIds(results);
        // With no ids there is no watcher, so GiftDataListener never fires and firstLoad stays
        // true.
        if (pids != null && pids.length > 0) {
            owner.initWatcher(owner.activity, UserCenterHelper.fetchUserId(owner.activity), pids);
        }
        // Scheduled even when the list is empty, so the rows shown after the load get recorded.
        if (owner.exposureTracker != null) {
            owner.exposureTracker.scheduleDefault();
        }
    }
}
