/*
 * Finds where a URL redirects to by sending a GET that does not follow redirects and storing the
 * Location header in targetUrl. It then updates a cached publish record named merchandListTip and
 * posts MarketBeanRedirectDoneRunnable to the UI thread. That runnable reads targetUrl, so the
 * field must be written before the post.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.PublishRecord;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

class MarketBeanRedirectRunnable implements Runnable {

    final MarketBeanCreditActivity activity;
    final String url;

    MarketBeanRedirectRunnable(MarketBeanCreditActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection uc = null;
        try {
            // 访问网络
            uc = NetworkUtils.openConnection(OPPOMarketApplication.appContext, url);
            // 设置为false
            uc.setInstanceFollowRedirects(false);
            uc.setRequestMethod("GET");
            uc.connect();
            // 取出被重定向的url
            activity.targetUrl = uc.getHeaderField("Location");

            PublishRecord record = MarketCacheStore.getPublishRecordByName(activity.getApplicationContext(),
                    "merchandListTip");
            // A missing record, or one with status 1, is rewritten with the current time and
            // status 0, but only when the network is available.
            if (record == null || record.status == 1) {
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (record == null) {
                        record = new PublishRecord();
                    }
                    record.name = "merchandListTip";
                    record.publishTime = System.currentTimeMillis();
                    record.status = 0;
                    MarketCacheStore.saveByName(activity.getApplicationContext(), record);
                }
            }

            // Posted on success; an IOException prints the trace and posts the same result.
            activity.runOnUiThread(new MarketBeanRedirectDoneRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new MarketBeanRedirectDoneRunnable(this));
        } finally {
            // uc stays null if openConnection throws, so disconnect runs only on a connection that
            // was actually opened.
            if (uc != null) {
                uc.disconnect();
            }
        }
    }

}
