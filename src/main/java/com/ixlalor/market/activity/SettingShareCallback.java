/*
 * Weibo authorization callback for settings. Cancel and error each show a toast, and a received
 * token starts WeiboFollowTask with the token string.
 */
package com.ixlalor.market.activity;

import android.widget.Toast;

import com.nearme.sns.c.AuthCallback;
import com.ixlalor.market.R;

import org.scribe.model.Token;

class SettingShareCallback implements AuthCallback {

	final SettingActivityNew activity;

	SettingShareCallback(final SettingActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.more_weibo_cancel, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Exception arg0) {
		Toast.makeText(activity, R.string.weibo_watch_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onToken(Token token) {
		String token_value = token.getToken();
		// WeiboFollowTask is an inner class, so it is created through the activity instance.
		activity.new WeiboFollowTask().execute(token_value);
	}
}
