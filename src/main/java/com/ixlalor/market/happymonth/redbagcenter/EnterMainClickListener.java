/*
 * Opens the given URL in an HTML viewer screen when the header's entry is tapped, after logging a
 * click event.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.statis.StatisLogger;

class EnterMainClickListener implements View.OnClickListener {
    final RedBagCenterFragment fragment;
    final String url;

    EnterMainClickListener(RedBagCenterFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity.getBaseContext(), HtmlViewerActivity.class);
        intent.putExtra("extra.key.url", url);
        // The event is reported before the screen starts. It carries tab information built from
        // the fragment's provider and the intent that launched the activity.
        StatisLogger.reportEventWithInfo(fragment.activity, "click_redbag_main_page",
                StatisLogger.newDefaultTransInformation(fragment.tabIdProvider, fragment.activity.getIntent()));
        fragment.activity.startActivity(intent);
    }
}
