/*
 * After a successful login, refreshes the red-bag status and opens the red-bag center; a failed
 * login does nothing.
 */
package com.ixlalor.market.happymonth;

import android.content.Intent;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.happymonth.redbagcenter.RedBagCenterActivity;
import com.ixlalor.market.util.UserCenterHelper;

/**
 * 登录回到中心页面
 */
final class RedBagLoginListener implements UserCenterHelper.LoginCallback {

	@Override
	public void loginSuccessed() {
		//登录成功，查接口
		RedBagBuoyView.requestData();
		//登录成功跳转
		Intent intent = new Intent(OPPOMarketApplication.appContext, RedBagCenterActivity.class);
		// The application context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		OPPOMarketApplication.appContext.startActivity(intent);
	}

	@Override
	public void loginFailed() {
	}

}
