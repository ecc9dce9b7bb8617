package com.ixlalor.market.gift;

import android.content.Context;

import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.util.MarketCacheStore;

/**
 * A server products load that falls back to the last catalog it got. The raw bytes of each server
 * answer are kept under the cache key. When the server request fails, the cached catalog is read
 * and shown instead; only without one does the page show the error.
 */
class CachedProductsLoadManager extends ServerProductsLoadManager {

    private final String cacheKey;
    /** True while the answer being handled is the cache read, not the server's. */
    private boolean readingCache = false;
    private int failedCode;
    private String failedMessage;

    CachedProductsLoadManager(Context context, String cacheKey) {
        super(context);
        this.cacheKey = cacheKey;
    }

    @Override
    public void clientDidFailWithError(int errorReason, int errorCode, String errorMsg, GenericRecord requestInfoRecord) {
        failedCode = errorCode;
        failedMessage = errorMsg;
        readingCache = true;
        new ProductCacheLoader(context, cacheKey, new ResultForwarder(this)).execute();
    }

    @Override
    public void clientDidGetResultObject(Object obj, int requestCode) {
        if (readingCache) {
            readingCache = false;
            if (obj instanceof ProductCatalog) {
                onCatalogLoaded((ProductCatalog) obj);
            } else {
                super.clientDidFailWithError(requestCode, failedCode, failedMessage, null);
            }
            return;
        }
        super.clientDidGetResultObject(obj, requestCode);
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String url, int mIsUpdateProp) {
        MarketCacheStore.saveCache(context, cacheKey, 0, url, bytes, false);
    }
}
