/*
 * Refreshes one entry of the suggest controller's keyword bar, using the id captured at
 * construction. It does nothing if the controller or its bar is null when it runs.
 */
package com.ixlalor.market.search;

class LoadCallbackRunnable implements Runnable {
    final SearchActivity activity;
    final long lastAbId;

    LoadCallbackRunnable(SearchActivity a, long lastAbId) {
        activity = a;
        this.lastAbId = lastAbId;
    }

    @Override
    public void run() {
        if (activity.suggestController != null) {
            if (activity.suggestController.keywordBar != null) {
                activity.suggestController.keywordBar.refreshItem(lastAbId);
            }
        }
    }
}
