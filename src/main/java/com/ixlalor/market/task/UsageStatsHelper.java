/*
 * Returns the system's per-app usage statistics from one calendar day before now up to now,
 * queried with INTERVAL_BEST from the usage stats service.
 */
package com.ixlalor.market.task;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UsageStatsHelper {
	public static final String TAG = UsageStatsHelper.class.getSimpleName();
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

    public static List<UsageStats> queryRecentUsageStats(Context context) {
        final UsageStatsManager usageStatsManager = getUsageStatsManager(context);
        final Calendar endCal = Calendar.getInstance();
        long endTime = endCal.getTimeInMillis();
        // beginCal and endCal are the same Calendar object, so endTime has to be read before the
        // day is subtracted; the start is then the same clock time one calendar day earlier.
        final Calendar beginCal = endCal;
        beginCal.add(Calendar.DAY_OF_MONTH, -1);
        long startTime = beginCal.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);
    }
    
    private static UsageStatsManager getUsageStatsManager(final Context context) {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }
}
