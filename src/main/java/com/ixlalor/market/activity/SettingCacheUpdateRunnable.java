/*
 * Shows a cache size text on the cache row. It stops the progress indicator, makes the cache text
 * visible and redraws the list when an adapter exists.
 */
package com.ixlalor.market.activity;

class SettingCacheUpdateRunnable implements Runnable {
    final SettingCacheUpdateCallback callback;
    /**
     * Text to show, passed through unchanged from onCacheSize.
     */
    final String text;

    SettingCacheUpdateRunnable(SettingCacheUpdateCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        callback.activity.cacheClearItem.showProgress = false;
        callback.activity.cacheClearItem.showCache = true;
        callback.activity.cacheClearItem.cacheContent = text;
        if (callback.activity.adapter != null) {
            callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
