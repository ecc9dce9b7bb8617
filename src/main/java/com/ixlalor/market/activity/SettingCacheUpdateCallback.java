/*
 * Forwards a computed cache size string to the UI thread, where SettingCacheUpdateRunnable shows
 * it in the cache row.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.task.CacheFileDeleteService;

class SettingCacheUpdateCallback implements CacheFileDeleteService.CacheSizeCallback {
    final SettingActivityNew activity;

    SettingCacheUpdateCallback(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheSize(String value) {
        activity.runOnUiThread(new SettingCacheUpdateRunnable(this, value));
    }
}
