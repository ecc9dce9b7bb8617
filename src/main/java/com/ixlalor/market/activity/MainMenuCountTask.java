/*
 * Counts the cached upgrade list and sets the main menu's hasUpgrades flag from it. The count is
 * passed to MarketUtils.updateBadgeCount. The activity's statusRefresher is then posted to the UI
 * thread so the display follows the new flag.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;

class MainMenuCountTask implements Runnable {
    final MainMenuActivity activity;

    MainMenuCountTask(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        int count = MarketCacheStore.getUpgradeList(this.activity.getApplicationContext()).size();
        // hasUpgrades is true only when the cached upgrade list is not empty.
        if (count > 0) {
            this.activity.hasUpgrades = true;
        } else {
            this.activity.hasUpgrades = false;
        }
        MarketUtils.updateBadgeCount(this.activity.getApplicationContext(), count);
        // runOnUiThread lets this run on any thread while the refresh itself touches views only on
        // the UI thread.
        this.activity.runOnUiThread(this.activity.statusRefresher);
    }
}
