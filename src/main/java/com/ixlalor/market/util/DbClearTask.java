/*
 * Background task that records the db_init flag in the monitor file, and reports it through two
 * statistics calls when the database marker reads uninitialized although that flag was already
 * set.
 */
package com.ixlalor.market.util;

import android.content.Context;

import com.ixlalor.market.statis.StatisLogger;

final class DbClearTask implements Runnable {
    final Context context;

    DbClearTask(Context context1) {
        context = context1;
    }

    @Override
    public void run() {
        // Read at run time, whereas the other clear tasks get their preference state when they are
        // posted.
        boolean isInitialized = AppPreferences.isDbInitialized(context);
        if(isInitialized) {
            InitFlagStore.markFlag(context, InitFlagStore.dbInitKey);
        } else {
        	AppPreferences.markDbInitialized(context);
            if(InitFlagStore.isFlagSet(context, InitFlagStore.dbInitKey)) {
            	StatisLogger.reportDuration(context, "static_clear_db", 1L);
            	StatsReporter.recordStatsAsync(context, 0x3fff);
            } else {
                InitFlagStore.markFlag(context, InitFlagStore.dbInitKey);
            }
        }
    }
    
}
