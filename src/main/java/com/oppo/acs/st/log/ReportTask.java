/*
 * Timer job that logs each firing and calls StEventDispatcher.report with the stored context only
 * when the dispatcher reports a network is available; otherwise it logs and skips this run.
 */
package com.oppo.acs.st.log;

import android.content.Context;

import java.util.TimerTask;

final class ReportTask extends TimerTask {

    final Context context;

    ReportTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {

        Logger.debug(StEventDispatcher.TAG, "schedule report task now!!!");

        if (!StEventDispatcher.isNetworkAvailable(context)) {
            Logger.debug(StEventDispatcher.TAG, "schedule task no net!");
            return;
        }

        StEventDispatcher.report(context);
    }
}
