/*
 * Redraws the daily tasks list by notifying its adapter, and does nothing if there is no adapter.
 */
package com.ixlalor.market.activity;

class DailyTasksRefreshTask implements Runnable {
	final DailyTasksActivity activity;

	DailyTasksRefreshTask(DailyTasksActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
