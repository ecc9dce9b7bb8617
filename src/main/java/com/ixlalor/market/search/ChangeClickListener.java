/*
 * Handles the hot-word panel's change button. It logs the click, then pages the owning panel
 * forward, going back to the first ad once the next start index reaches the paging limit.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.StatsReporter;

class ChangeClickListener implements View.OnClickListener {
    final HotKeyWordPanel owner;

    ChangeClickListener(HotKeyWordPanel c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        StatisLogger.reportEventWithInfo(owner.activity,
                "click_search_change",
                StatisLogger.newDefaultTransInformation((TabIdProvider) null, owner.activity.getIntent()));
        StatsReporter.recordStatsAsync(owner.activity, 16375);
        // Paging stops at 36 ads (four pages of nine) even when more exist. For example, 50 ads
        // with startIndex 36 go back to 0, and so do 20 ads with startIndex 20.
        int maxTotal = owner.totalCount < 36 ? owner.totalCount
                : 36;
        if (owner.startIndex >= maxTotal) {
            owner.startIndex = 0;
        }
        owner.refreshList();
    }
}
