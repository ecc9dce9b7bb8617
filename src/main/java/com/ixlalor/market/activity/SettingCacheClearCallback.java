/*
 * Receives the end of cache deletion and, only when something was deleted, updates the cache row
 * on the UI thread through SettingCacheClearRunnable; a false result changes nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.task.CacheFileDeleteService;

class SettingCacheClearCallback implements CacheFileDeleteService.DeleteCallback {
    final SettingActivityNew activity;

    SettingCacheClearCallback(SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteFinished(boolean deleted) {
        if (deleted) {
            activity.runOnUiThread(new SettingCacheClearRunnable(this));
        }
    }
}
