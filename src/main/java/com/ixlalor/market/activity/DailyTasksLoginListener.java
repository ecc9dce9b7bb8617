/*
 * After a successful login, reloads the locally stored sign-in state through the activity's task
 * manager if one exists; a login failure is ignored.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.UserCenterHelper;

class DailyTasksLoginListener implements UserCenterHelper.LoginCallback {
	final DailyTasksActivity activity;

	DailyTasksLoginListener(DailyTasksActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void loginSuccessed() {
		if (activity.taskManager != null) {
			activity.taskManager.loadLocalSignIn(activity
					.getApplicationContext());
		}
	}

	@Override
	public void loginFailed() {
	}
}
