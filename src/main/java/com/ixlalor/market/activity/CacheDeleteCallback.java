/*
 * When cache-file deletion ends, this flags the main menu activity for cleanup, logs, and ends the
 * app process through MarketUtils.quitProcessNow; the isFirstBoot argument is not read.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.task.CacheFileDeleteService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;

class CacheDeleteCallback implements CacheFileDeleteService.DeleteCallback {
    final MainMenuActivity activity;

    CacheDeleteCallback(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void onDeleteFinished(boolean isFirstBoot) {
        this.activity.needsCleanup = true;

        AppLog.logTimestamped("market", "删除缓存任务完成，准备杀掉进程");
        MarketUtils.quitProcessNow(this.activity.getBaseContext());
    }
}
