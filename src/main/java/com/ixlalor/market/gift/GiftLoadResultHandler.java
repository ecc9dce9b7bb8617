/*
 * Receives the catalog that the server load returns for a GiftProductLoader and stores it on the
 * owner. It then starts a status query by user id for the catalog's product ids. If the owner has
 * no callback, the catalog is ignored. If the catalog yields no ids, the owner's callback gets
 * onFailed(0).
 */
package com.ixlalor.market.gift;

import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.util.UserCenterHelper;

class GiftLoadResultHandler implements ServerProductsLoadManager.ProductsCallback {

    final GiftProductLoader owner;

    GiftLoadResultHandler(GiftProductLoader owner) {
        this.owner = owner;
    }

    /**
     * Returns null, not an empty array, for a null catalog, a null list or an empty list.
     * Otherwise it returns one id per product, in list order.
     */
    private long[] extractIds(ProductCatalog catalog) {
        long[] ids = null;
        if (catalog != null && catalog.productList != null && catalog.productList.size() > 0) {
            ids = new long[catalog.productList.size()];
            for (int i = 0; i < catalog.productList.size(); i++) {
                ids[i] = catalog.productList.get(i).productId;
            }
        }
        return ids;
    }


    @Override
    public void onLoaded(ProductCatalog catalogX) {
        if (owner.callback != null) {
            owner.productList = catalogX;
            // query gift status of the loaded products from the server
            final long[] ids = extractIds(catalogX);
            if (ids == null || ids.length == 0) {
                owner.callback.onFailed(0);
            } else {
                owner.statusLoader = new GiftQueryHandler(owner.context, owner.statusListener);
                owner.statusLoader.queryByUid(UserCenterHelper.fetchUserId(owner.context), ids);
            }
        }
    }
}
