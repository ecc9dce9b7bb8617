/*
 * Handles taps on a daily task's do-job view. A sign task starts login with the activity's sign-in
 * listener when a network is available, and any other task opens GiftActivity. Both paths then
 * report job type 1 or 2 to StatsReporter and StatisLogger.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.gift.GiftActivity;
import com.ixlalor.market.model.UserAction;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

class DailyTasksJobClickListener implements View.OnClickListener {
	final DailyTasksActivity.TaskAdapter adapter;

	DailyTasksJobClickListener(DailyTasksActivity.TaskAdapter taskadapter) {
		adapter = taskadapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_do_job:
			Object val = v.getTag();
			// A view without a UserAction tag is ignored.
			if (val != null) {
				UserAction item = (UserAction) val;
				int jobType = 0;
				if (item.type.equals(UserAction.TYPE_SIGN)) {
					jobType = 1;
					if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
						UserCenterHelper.loginWithCallback(adapter.activity,
								adapter.activity.signInListener);
					} else {
						Toast.makeText(adapter.activity,
								adapter.activity.getString(R.string.sign_in_no_net),
								/*Toast.LENGTH_LONG*/1).show();
						// Without a network only the toast is shown, and this break skips both
						// reports, so only attempted jobs are counted.
						break;
					}
				} else {
					jobType = 2;
					Intent intent = new Intent(adapter.activity,
							GiftActivity.class);
					adapter.activity.startActivity(intent);
				}
				StatsReporter.reportDailyTaskJob(jobType);
				Context context = adapter.activity.getBaseContext();
				// The job type is sent as a string, for example "1" for sign-in and "2" for any
				// other task.
				StatisLogger.reportAdEvent(
						context,
						"click_daily_task_do_job",
						jobType + "",
						StatisLogger.newDefaultTransInformation(
								adapter.activity,
								adapter.activity.getIntent()));
			}
			break;
		}
	}
}
