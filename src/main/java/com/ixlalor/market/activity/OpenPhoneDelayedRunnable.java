/*
 * Runnable that calls the activity's refreshInstallStatus with the delay given at construction, so
 * each posted task carries its own value.
 */
package com.ixlalor.market.activity;

class OpenPhoneDelayedRunnable implements Runnable {
    final OpenPhoneEssentialActivity activity;
    final long delay;

    OpenPhoneDelayedRunnable(OpenPhoneEssentialActivity activity, long delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public void run() {
        this.activity.refreshInstallStatus(this.delay);
    }
}
