/*
 * Runnable that asks the given loading view to redraw its whole area when it runs.
 */
package com.calvofen.support.widget;

class InvalidateRunnable implements Runnable {
    final ColorLoadingView loadingView;

    InvalidateRunnable(ColorLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        this.loadingView.invalidate();
    }
}
