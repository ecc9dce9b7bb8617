/*
 * Clears the same flag bit as ClearSelectionRunnable, cancels any pending post of the grid's
 * mOnclickRunnable, drops isSelected, then repaints the selRect region.
 */
package com.calvofen.support.widget;

class ClickResetRunnable implements Runnable {
    final ColorGridView gridView;

    ClickResetRunnable(ColorGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        this.gridView.mPrivateFlags &= -33554433;
        this.gridView.removeCallbacks(this.gridView.mOnclickRunnable);
        this.gridView.isSelected = false;
        this.gridView.invalidate(this.gridView.selRect);
    }
}
