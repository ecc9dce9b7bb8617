/*
 * Fetches festival images for MarketService. onPostExecute casts its result to Boolean and hands
 * it to onResult, which clears festivalImageTask, runs the base handling, then calls stopIfIdle.
 */
package com.ixlalor.market.service;

import android.content.Context;

import com.ixlalor.market.task.GetFestivalImageTask;

class MarketFestivalImageTask extends GetFestivalImageTask {

    final MarketService service;

    MarketFestivalImageTask(MarketService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        service.festivalImageTask = null;
        super.onResult(result);
        service.stopIfIdle();
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Boolean) result);
    }
}
