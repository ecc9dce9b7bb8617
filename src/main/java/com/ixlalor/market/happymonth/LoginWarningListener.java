/*
 * Answers the login prompt from RedBagCollector.collectRedBag. It keeps the callback, activity,
 * item and status view, so that LoginResultListener can resume the fetch with them after a login.
 * Cancel reports false; OK starts the login.
 */
package com.ixlalor.market.happymonth;

import android.app.Activity;
import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.UserCenterHelper;

final class LoginWarningListener implements DialogHelper.WarningDialogListener {
	final RedBagCollector.RedBagCallback callback;
	final Activity activity;
	final ProductItem item;
	final View view;

	LoginWarningListener(RedBagCollector.RedBagCallback callback, Activity activity, ProductItem item, View view) {
		this.callback = callback;
		this.activity = activity;
		this.item = item;
		this.view = view;
	}

	@Override
	public void onWarningDialogCancel(int what) {
		callback.onResult(false);
	}

	@Override
	public void onWarningDialogOK(int what) {
		UserCenterHelper.loginWithCallback(activity, new LoginResultListener(this));
	}
}
