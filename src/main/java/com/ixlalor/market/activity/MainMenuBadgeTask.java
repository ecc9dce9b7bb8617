/*
 * Shows the main menu's point icon when there are unread items or pending upgrades, and hides it
 * otherwise; INVISIBLE keeps its layout space.
 */
package com.ixlalor.market.activity;

import android.view.View;

class MainMenuBadgeTask implements Runnable {
    final MainMenuActivity activity;

    MainMenuBadgeTask(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        if ((this.activity.hasUnread) || (this.activity.hasUpgrades)) {
            this.activity.pointIcon.setVisibility(View.VISIBLE);
        } else {
            this.activity.pointIcon.setVisibility(View.INVISIBLE);
        }
    }
}
