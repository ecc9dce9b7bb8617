/*
 * Restores the home recommend page from local cache into RecommendCache.loadedRecommend on a
 * background thread, then notifies the registered fragments. It tries the deserialized page cache
 * first and parses the raw cached bytes instead on ProductException. A page with a non-positive
 * pageIndex or totalCount becomes null, and any other exception removes the cache entry.
 */
package com.ixlalor.market.recommend;

import android.content.Context;

import com.ixlalor.market.model.HomePageData;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;

final class CacheLoadTask implements Runnable {

    final Context context;
    final String cacheKey;

    CacheLoadTask(Context context, String curCacheKey) {
        this.context = context;
        cacheKey = curCacheKey;
    }

    @Override
    public void run() {
        try {
            byte[] cacheData;
            try {
            	AppLog.logTimestamped("deserializeVSpbparse", "start deserialize recommends");
                RecommendCache.loadedRecommend = (HomePageData) MarketUtils.readPageCache(context, cacheKey, 0);
                AppLog.logTimestamped("deserializeVSpbparse", "finish deserialize recommends");
            } catch (ProductException e) {
                cacheData = MarketCacheStore.getCacheContent(context, cacheKey, 0);
                if (cacheData == null) {
                	AppLog.logTimestamped("market", "byte[] 为null");
                    MarketCacheStore.removeCacheEntry(context, cacheKey, 0);
                }
                // If parsing throws, the outer catch removes the entry and loadedRecommend keeps
                // its earlier value.
                RecommendCache.loadedRecommend = ResponseParser.parseHomeRecommend(cacheData);
            }
            if (RecommendCache.loadedRecommend.pageIndex <= 0 || RecommendCache.loadedRecommend.totalCount <= 0) {
                // invalid cached data is discarded
                RecommendCache.loadedRecommend = null;
            }

        } catch (Exception e) {
        	MarketCacheStore.removeCacheEntry(context, cacheKey, 0);
            e.printStackTrace();
        } finally {
            // Set in finally so that a fragment registering later through loadCache is served at
            // once instead of waiting.
            RecommendCache.cacheLoadDone = true;
        }
        // Uses the same lock as loadCache, so a fragment registering at the same time is notified
        // at least once; one listener's exception doesn't skip the others.
        synchronized (RecommendCache.cacheListeners) {
            for (RecommendFragment listener : RecommendCache.cacheListeners) {
                try {
                    listener.onDataLoaded(RecommendCache.loadedRecommend, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
