/*
 * Runnable that smoothly scrolls the activity's scroll view back to the top, passing 800 as the
 * last argument.
 */
package com.ixlalor.market.activity;

class OpenPhoneScrollToTopRunnable implements Runnable {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneScrollToTopRunnable(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.smoothScrollTo(0, 0, 800);
    }
}
