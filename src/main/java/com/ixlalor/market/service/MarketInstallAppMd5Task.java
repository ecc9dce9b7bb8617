/*
 * Computes installed-app MD5 data for MarketService. onPostExecute casts its result to Integer for
 * onResult, which clears installMd5Task, runs the base handling, then calls stopIfIdle.
 */
package com.ixlalor.market.service;

import android.content.Context;

import com.ixlalor.market.task.GetInstallAppMd5Task;

class MarketInstallAppMd5Task extends GetInstallAppMd5Task {

    final MarketService service;

    MarketInstallAppMd5Task(MarketService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onResult(Integer result) {
        service.installMd5Task = null;
        super.onResult(result);
        service.stopIfIdle();
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Integer) result);
    }
}
