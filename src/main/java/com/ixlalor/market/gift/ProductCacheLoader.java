package com.ixlalor.market.gift;

import android.content.Context;
import android.os.AsyncTask;

import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.MarketCacheStore;

/**
 * Reads the cached gift catalog stored under a cache key off the calling thread. The callback gets
 * the parsed catalog with error code 0, or null with -1 when there is no usable cache; a cache
 * that fails to parse is removed.
 */
class ProductCacheLoader extends AsyncTask<Void, Void, ProductCatalog> {

    interface ResultCallback {
        void onResult(Object results, int errcode);
    }

    private final Context context;
    private final String cacheKey;
    private final ResultCallback callback;

    ProductCacheLoader(Context context, String cacheKey, ResultCallback callback) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    protected ProductCatalog doInBackground(Void... params) {
        try {
            byte[] contents = MarketCacheStore.getCacheContent(context, cacheKey, 0);
            if (contents == null) {
                return null;
            }
            return ResponseParser.parseGiftProducts(contents);
        } catch (Exception e) {
            MarketCacheStore.removeCacheEntry(context, cacheKey, 0);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ProductCatalog result) {
        if (callback != null) {
            callback.onResult(result, result != null ? 0 : -1);
        }
    }
}
