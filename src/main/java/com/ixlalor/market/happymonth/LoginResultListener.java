/*
 * Passes on the result of a login started from the red-bag prompt: failure reports false to the
 * stored callback, success resumes RedBagCollector.fetchRedBag with the prompt's saved arguments.
 */
package com.ixlalor.market.happymonth;

import com.ixlalor.market.util.UserCenterHelper;

class LoginResultListener implements UserCenterHelper.LoginCallback {
	final LoginWarningListener warningListener;

	LoginResultListener(LoginWarningListener warningListener) {
		this.warningListener = warningListener;
	}

	@Override
	public void loginFailed() {
		warningListener.callback.onResult(false);
	}

	@Override
	public void loginSuccessed() {
		RedBagCollector.fetchRedBag(warningListener.activity, warningListener.item, warningListener.view,
				warningListener.callback);
	}
}
