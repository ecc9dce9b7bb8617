/*
 * Ends the splash stage of MainActivity by dropping pending message 1. If finishing is already set
 * it finishes the activity. Otherwise it sets finishing, reports ad display time when a festival
 * image was shown, and opens the main menu.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.StatsReporter;

class SplashTimeoutTask implements Runnable {
    final MainActivity activity;

    SplashTimeoutTask(MainActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        // Removing message 1 stops MainHandler's exit path from also running after this.
        this.activity.handler.removeMessages(1);
        if (this.activity.finishing.get()) {
            this.activity.finish();
        } else if (!this.activity.finishing.get()) {
            this.activity.finishing.set(true);
            if (this.activity.showingAd && this.activity.festivalImage != null) {
                // Reported duration is adDelay minus launchTime, e.g. 3500 − 500 = 3000.
                StatsReporter.reportPlatformPushTime(this.activity.festivalImage.id, (this.activity.adDelay - this.activity.launchTime));
            }
            this.activity.goToMainMenu();
        }
    }
}
