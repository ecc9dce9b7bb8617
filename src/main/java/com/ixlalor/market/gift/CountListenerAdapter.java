package com.ixlalor.market.gift;

import java.util.List;
import java.util.Map;

import com.ixlalor.market.model.ProductItem;

/**
 * Receives the gift statuses queried for the loaded catalog and reports how many of its products
 * still offer a gift, through the loader's callback.
 */
class CountListenerAdapter implements GiftQueryHandler.ResultCallback {

    final GiftProductLoader owner;

    CountListenerAdapter(GiftProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Map<Long, GiftInfo> items) {
        if (owner.callback != null) {
            List<ProductItem> available = owner.filterGifts(owner.productList, items);
            owner.callback.onFailed(available != null ? available.size() : 0);
        }
    }
}
