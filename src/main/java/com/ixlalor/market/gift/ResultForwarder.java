package com.ixlalor.market.gift;

/**
 * Adapts the ProductCacheLoader callback by passing each result object and error code unchanged to
 * the manager's clientDidGetResultObject.
 */
class ResultForwarder implements ProductCacheLoader.ResultCallback {
    final CachedProductsLoadManager listener;

    ResultForwarder(CachedProductsLoadManager listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object results, int errcode) {
        this.listener.clientDidGetResultObject(results, errcode);
    }
}
