/*
 * Turns sign-in results into UI on the daily tasks screen. Local and server loads both set the
 * sign state from whether the data says the user signed today. A sign-in result is sorted into an
 * uninterrupted sign, a make-up sign, status 1 or anything else, and each case gets its own toast.
 * Only the first two cases mark the sign as done.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.manager.SignInManager;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

class DailyTasksSignListener implements SignInManager.SignInListener {
	final DailyTasksActivity activity;

	DailyTasksSignListener(DailyTasksActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onLocalLoaded(SignInfo data) {
		if (data != null && data.isSignedToday()) {
			activity.setSignDone();
		} else {
			activity.setSignPending();
		}
	}

	@Override
	public void onServerLoaded(SignInfo data) {
		// Server data is handled exactly like local data.
		onLocalLoaded(data);
	}

	@Override
	public void onSignedIn(SignInfo data) {
		if (data != null) {
			String hint;
			if (data.isUninterrupted()) {
				StatsReporter.recordStatsAsync(
						activity.getApplicationContext(),
						16131);
				// A streak above one uses the streak hint with the now, streak and next counts; a
				// streak of one or less uses the first-sign hint with the now and next counts.
				if (data.hasUninterruptedCount > 1) {
					hint = activity.getString(R.string.hint_sign_UninterruptedCount,
							data.nowCount, data.hasUninterruptedCount,
							data.nextCount);
				} else {
					hint = activity.getString(R.string.hint_first_sign,
							data.nowCount, data.nextCount);
				}
				Toast.makeText(activity.getBaseContext(), hint,
						/*Toast.LENGTH_SHORT*/0).show();
				// Only the uninterrupted branch reports the reward, with type 2 and nowCount as
				// the value.
				StatsReporter.reportSignInKedou(2, data.nowCount);
				Context context = activity.getBaseContext();
				StatisLogger.reportCategoryClick(
						context,
						"event_sign_in_give_kedou",
						"2",
						StatisLogger.newDefaultTransInformation(activity,
								activity.getIntent()), data.nowCount + "");
				activity.setSignDone();
			} else if (data.isMakeUp()) {
				Toast.makeText(
						activity.getBaseContext(),
						activity.getResources().getString(
								R.string.has_signed_today, data.nowCount),
						/*Toast.LENGTH_SHORT*/0).show();
				activity.setSignDone();
			} else if (data.status == 1) {
				Toast.makeText(
						activity.getBaseContext(),
						activity.getResources().getString(
								R.string.sign_in_without_login),
						/*Toast.LENGTH_SHORT*/0).show();
				// The user center opens only when this login check passes; otherwise only the
				// toast is shown.
				if (UserCenterHelper.isLoggedIn(OPPOMarketApplication.appContext)) {
					UserCenterHelper.openUserCenter(activity,
							null);
				}
			} else {
				Toast.makeText(
						activity.getBaseContext(),
						activity.getResources().getString(
								R.string.sign_in_error),
						/*Toast.LENGTH_SHORT*/0).show();
			}
		} else {
			// A null result shows the same error toast as an unrecognised status.
			Toast.makeText(
					activity.getBaseContext(),
					activity.getResources()
							.getString(R.string.sign_in_error),
					/*Toast.LENGTH_SHORT*/0).show();
		}
	}
}
