/*
 * Gathers installed APK data for MarketService. On completion it clears gatherInstallApkTask, runs
 * the base post-execute handling, and then asks the service to stop if it is idle.
 */
package com.ixlalor.market.service;

import android.content.Context;

import com.ixlalor.market.task.GatherInstallApkTask;

class MarketGatherInstallApkTask extends GatherInstallApkTask {

    final MarketService service;

    MarketGatherInstallApkTask(MarketService service, Context context) {
        super(context);
        this.service = service;
    }

    public void onTaskDone(Boolean result) {
        service.gatherInstallApkTask = null;
        super.onPostExecute(result);
        service.stopIfIdle();
    }

    @Override
    public void onPostExecute(Boolean result) {
        onTaskDone(result);
    }
}
