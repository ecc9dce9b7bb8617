/*
 * Chrome client for the privacy page's WebView. It copies each page title the WebView reports into
 * the RegPrivacyActivity window title, then calls the default handling.
 */
package com.nearme.ucplugin.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivacyChromeClient extends WebChromeClient {
    final RegPrivacyActivity activity;

    PrivacyChromeClient(RegPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
        super.onReceivedTitle(view, title);
    }

}
