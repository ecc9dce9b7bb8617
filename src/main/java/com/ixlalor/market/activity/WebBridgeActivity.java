/*
 * Entry activity with no screen of its own. On creation it logs, then either calls navigateBack
 * when MarketUtils.hasMultiTaskFlag is true for the launch intent, or passes the intent to
 * DeepLinkBridge.handleIntent, and it finishes in both cases.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixlalor.market.out.DeepLinkBridge;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;

public class WebBridgeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logTimestamped("Bridge", "on WebBridgeActivity");
		super.onCreate(savedInstanceState);
		
		if (MarketUtils.hasMultiTaskFlag(this.getIntent())) {
			navigateBack();
		} else {
			Intent intent = this.getIntent();
			DeepLinkBridge.handleIntent(getBaseContext(), intent);
		}
		finish();
	}
	
	@Override
	protected void navigateBack() {
		super.navigateBack();
	}
}
