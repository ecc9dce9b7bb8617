/*
 * Saves a response byte array to the market cache off the caller's thread. The key combines the
 * owning fragment's cacheKey and pageIndex, both read when run executes, with this task's own key.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;

class CacheWriteTask implements Runnable {

    final RecommendFragment owner;
    final String cacheKey;
    final byte[] data;

    CacheWriteTask(RecommendFragment owner, String cacheKey, byte[] data) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.data = data;
    }

    @Override
    public void run() {
        MarketCacheStore.saveCache(owner.activity, owner.cacheKey, owner.pageIndex, cacheKey, data, false);
        AppLog.logTimestamped("market", "缓存数据写入文件");
    }
}
