/*
 * Reads a category fragment's cached products on a background thread. It first tries the stored
 * page object, falls back to parsing the raw cached bytes, and drops the cache entry when reading
 * fails. On every path it ends by sending one empty message to the fragment's handler.
 */
package com.ixlalor.market.category;

import android.os.Message;

import com.ixlalor.market.model.AppDetailSummary;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;

class ProductLoader implements Runnable {

    final BaseCategoryFragment fragment;
    final String requestKey;
    final boolean updateList;

    ProductLoader(BaseCategoryFragment fragment,
        final String requestKey, final boolean changeToList) {
        this.fragment = fragment;
        this.requestKey = requestKey;
        this.updateList = changeToList;
    }
    @Override
    public void run() {
        try {
            try {
                fragment.products
                    = (AppDetailSummary) MarketUtils
                    .readPageCache(fragment.activity, requestKey, 0);
            } catch (ProductException e) {
                // Fall back to parsing the raw cached bytes
                byte[] cache = MarketCacheStore
                    .getCacheContent(fragment.activity, requestKey, 0);
                // A missing byte array also removes the cache entry; parsing still runs on the
                // null array.
                if (cache == null) {
                    AppLog.logTimestamped("market", "byte[] 为null");
                    MarketCacheStore
                        .removeCacheEntry(fragment.activity, requestKey, 0);
                }
                fragment.products = ResponseParser
                    .parseCategories(cache);
            }
            if (fragment.products != null && fragment.products.categoryList.size() != 0) {
                // Marks the cache as having supplied data, which later silences network failure
                // messages.
                fragment.errorReported = true;
                if (updateList) {
                    fragment.removeSpecialItems(fragment.products);
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad cast or a parse error, drops the cached entry so the
            // next load does not read it again.
            MarketCacheStore.removeCacheEntry(fragment.activity, requestKey, 0);
            e.printStackTrace();
        }
        Message msg = fragment.handler.obtainMessage();
        fragment.handler.sendMessage(msg);
    }
}
