/*
 * Marks the task at index 1 incomplete while the claimable gift count is positive and complete
 * otherwise, then refreshes the list and logs the count.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.gift.GiftProductLoader;
import com.ixlalor.market.model.UserAction;
import com.ixlalor.market.util.AppLog;

class DailyTasksRewardListener implements GiftProductLoader.GiftLoadCallback {
	final DailyTasksActivity activity;

	DailyTasksRewardListener(DailyTasksActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void onFailed(int count) {
		// For example, a count of 3 leaves the task open, and a count of 0 completes it.
		if (count > 0) {
			((UserAction) this.activity.tasks.get(1)).completed = false;
		} else {
			((UserAction) this.activity.tasks.get(1)).completed = true;
		}
		this.activity.adapter.notifyDataSetChanged();
		AppLog.logTimestamped("Daily", "可领取： " + count);
	}
}
