/*
 * Runs the network check upload for MarketService. Its result goes to notifyResult, which clears
 * netCheckUploadTask, runs the base handling, then asks the service to stop if idle.
 */
package com.ixlalor.market.service;

import com.ixlalor.market.task.NetCheckUploadTask;

class MarketServiceTask extends NetCheckUploadTask {

    final MarketService service;

    MarketServiceTask(MarketService service) {
        this.service = service;
    }

    @Override
    public void notifyResult(Boolean result) {
        service.netCheckUploadTask = null;
        super.notifyResult(result);
        service.stopIfIdle();
    }

    @Override
    public void onPostExecute(Boolean result) {
        notifyResult(result);
    }
}
