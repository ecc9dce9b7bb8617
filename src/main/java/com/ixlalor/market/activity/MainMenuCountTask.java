package com.ixlalor.market.activity;

import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;

class MainMenuCountTask implements Runnable {
    final MainMenuActivity activity;

    MainMenuCountTask(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        int count = MarketCacheStore.getAllCategories(this.activity.getApplicationContext()).size();
        // statusPending is true only when at least one category is cached.
        if (count > 0) {
            this.activity.statusPending = true;
        } else {
            this.activity.statusPending = false;
        }
        MarketUtils.updateBadgeCount(this.activity.getApplicationContext(), count);
        // The icon visibility is changed on the UI thread.
        this.activity.runOnUiThread(this.activity.statusRefresher);
    }
}
