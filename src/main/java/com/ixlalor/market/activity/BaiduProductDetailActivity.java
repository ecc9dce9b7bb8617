/*
 * Detail screen variant that only changes the detail request: it sends id -1 plus the product id,
 * user id, channel, intent parameters, device name, OS version and category extra (default -1).
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

public class BaiduProductDetailActivity extends ProductDetailActivity{

	@Override
	public void requestDetail() {
		RequestSender.requestProductDetail(this, -1, productItem.productId, UserCenterHelper.fetchUserId(this), NetworkUtils.getAppChannel(getBaseContext()),
				intentParams.intentFrom, intentParams.enterPosition, AppPreferences.getMobileName(this), AppPreferences.getOsVersion(this), 
				getIntent().getIntExtra("extra.key.enter.category", -1), intentParams.extraInfo);
	}
}
