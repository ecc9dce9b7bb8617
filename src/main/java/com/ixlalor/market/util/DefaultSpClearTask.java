/*
 * Background task that records the default_sp_init flag in the monitor file, and reports it
 * through two statistics calls when the default-preferences marker reads uninitialized although
 * that flag was already set.
 */
package com.ixlalor.market.util;

import android.content.Context;

import com.ixlalor.market.statis.StatisLogger;

final class DefaultSpClearTask implements Runnable {
    /**
     * Holds the isDefaultInitialized result captured when InitFlagStore posted the task, so true
     * takes the flag-only branch.
     */
    final boolean clearRequested;
    final Context context;

    DefaultSpClearTask(boolean flag, Context context1) {
        clearRequested = flag;
        context = context1;
    }

    @Override
    public void run() {
        if(clearRequested) {
            InitFlagStore.markFlag(context, InitFlagStore.defaultSpInitKey);
        } else {
        	AppPreferences.markDefaultInitialized(context);
            if(InitFlagStore.isFlagSet(context, InitFlagStore.defaultSpInitKey)) {
            	StatisLogger.reportDuration(context, "static_clear_default_sp", 1L);
            	StatsReporter.recordStatsAsync(context, 0x4000);
            } else {
                InitFlagStore.markFlag(context, InitFlagStore.defaultSpInitKey);
            }
        }
    }
    
}
