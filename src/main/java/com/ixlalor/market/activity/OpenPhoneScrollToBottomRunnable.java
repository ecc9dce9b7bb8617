/*
 * Runnable that smoothly scrolls a third of the way down the page and, 600 ms after starting,
 * posts the activity's scroll-to-top runnable.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;

class OpenPhoneScrollToBottomRunnable implements Runnable {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneScrollToBottomRunnable(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int maxY = this.activity.scrollView.findViewById(R.id.view_content).getMeasuredHeight() - this.activity.scrollView.getHeight();
        // Content shorter than the viewport gives a negative range, which is clamped to 0.
        if (maxY < 0) {
            maxY = 0;
        }
        // With 1500 px content in a 900 px view, the range is 600 and the target is 200.
        this.activity.scrollView.smoothScrollTo(0, maxY / 3, 800);
        this.activity.uiHandler.postDelayed(this.activity.scrollToTopRunnable, 600);
    }
}
