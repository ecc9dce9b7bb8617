/*
 * IntentService that hands each queued intent, together with its base context, to
 * DeepLinkBridge.handleIntent on the service's worker thread.
 */
package com.ixlalor.market.out;

import android.app.IntentService;
import android.content.Intent;

public class WebBridgeService extends IntentService {
		
	
	public WebBridgeService() {
		this("WebBridgeService");
	}
	
	public WebBridgeService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {		
		DeepLinkBridge.handleIntent(getBaseContext(), intent);
	}
}
