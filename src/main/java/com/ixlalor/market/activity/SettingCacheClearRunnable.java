/*
 * Runs on the UI thread after a successful cache clear. It stops the row's progress, shows the
 * cache text set to the no-cache string and redraws the list.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;

class SettingCacheClearRunnable implements Runnable {
    final SettingCacheClearCallback callback;

    SettingCacheClearRunnable(SettingCacheClearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.cacheClearItem.showProgress = false;
        callback.activity.cacheClearItem.showCache = true;
        callback.activity.cacheClearItem.cacheContent = callback.activity.getString(R.string.setting_cache_no_cache);
        // The adapter may still be null, in which case only the item fields change.
        if (callback.activity.adapter != null) {
            callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
