/*
 * Runs on the UI thread after the redirect lookup. It opens the saved target URL in the web view,
 * or, when there is no target or no web view, opens the bean store screen and finishes this
 * activity.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;

class MarketBeanRedirectDoneRunnable implements Runnable {

    final MarketBeanRedirectRunnable task;

    MarketBeanRedirectDoneRunnable(MarketBeanRedirectRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null or empty targetUrl takes the store branch, and that includes a redirect response
        // that had no Location header.
        if (!TextUtils.isEmpty(task.activity.targetUrl) && task.activity.webView != null) {
            // jump to bean web
            task.activity.webView.loadUrl(task.activity.targetUrl);
            task.activity.loadViewHelper.showContentView(false);
        } else {
            Intent intent = new Intent(task.activity, BeanStoreActivity.class);
            MarketUtils.mergePathNodes(intent, "", "WDJM");
            task.activity.startActivity(intent);
            AppLog.logTimestamped("bean", "start BeanStoreActivity and exit MarketBean");
            task.activity.finish();
        }
    }

}
