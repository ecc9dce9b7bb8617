/*
 * Background task that records the new_sp_init flag in the monitor file, and reports it through
 * two statistics calls when the new-preferences marker reads uninitialized although that flag was
 * already set.
 */
package com.ixlalor.market.util;

import android.content.Context;

import com.ixlalor.market.statis.StatisLogger;

final class NewSpClearTask implements Runnable {
    /**
     * Holds the isNewInitialized result captured when InitFlagStore posted the task.
     */
    final boolean clearRequested;
    final Context context;

    NewSpClearTask(boolean flag, Context context1) {
        clearRequested = flag;
        context = context1;
    }

    @Override
    public void run() {
        if(clearRequested) {
            InitFlagStore.markFlag(context, InitFlagStore.newSpInitKey);
        } else {
        	AppPreferences.markNewInitialized(context);
            if(InitFlagStore.isFlagSet(context, InitFlagStore.newSpInitKey)) {
            	StatisLogger.reportDuration(context, "static_clear_new_sp", 1L);
            	StatsReporter.recordStatsAsync(context, 0x4001);
            } else {
                InitFlagStore.markFlag(context, InitFlagStore.newSpInitKey);
            }
        }
    }
    
}
