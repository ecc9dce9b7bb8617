/*
 * AsyncTask that records one action id through EventReporter on a background thread and then
 * writes a timestamped log line with that id.
 */
package com.ixlalor.market.util;

import android.content.Context;

import com.ixlalor.market.widget.AsyncTask;
import com.oppo.statistics.EventReporter;

final class StatsRecordTask extends AsyncTask {
	final Context context;
	final int statsId;

	StatsRecordTask(Context context, int statsId) {
		this.context = context;
		this.statsId = statsId;
	}

	protected Void recordStatsInBackground(Void... args) {
		try {
			// An IllegalArgumentException from the reporter is ignored, so the log line below is
			// still written.
			EventReporter.recordAction(context, statsId);
		} catch (IllegalArgumentException e) {
		}
		AppLog.logTimestamped("market_stats_old", "统计行为id:" + statsId);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return recordStatsInBackground((Void[]) params);
	}
}
