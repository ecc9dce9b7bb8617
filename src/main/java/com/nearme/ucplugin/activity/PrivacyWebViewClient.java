/*
 * WebView client that keeps link navigation inside the same WebView: each URL is loaded there, and
 * returning true means the app has handled it.
 */
package com.nearme.ucplugin.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {

	final RegPrivacyActivity activity;

	PrivacyWebViewClient(RegPrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
