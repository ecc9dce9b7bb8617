/*
 * Fetches the chosen-tab status for MarketService. On completion it clears chosenTabStatusTask,
 * runs the base post-execute handling, and then asks the service to stop if it is idle.
 */
package com.ixlalor.market.service;

import android.content.Context;

import com.ixlalor.market.task.GetChosenTabStatusTask;

class MarketChosenTabStatusTask extends GetChosenTabStatusTask {

    final MarketService service;

    MarketChosenTabStatusTask(MarketService service, Context context) {
        super(context);
        this.service = service;
    }

    public void onTaskDone(Boolean result) {
        service.chosenTabStatusTask = null;
        super.onPostExecute(result);
        service.stopIfIdle();
    }

    @Override
    public void onPostExecute(Boolean result) {
        onTaskDone(result);
    }
}
