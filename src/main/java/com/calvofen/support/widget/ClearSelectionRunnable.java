/*
 * Clears one bit of the grid's mPrivateFlags and repaints only the region covered by selRect.
 */
package com.calvofen.support.widget;

class ClearSelectionRunnable implements Runnable {
    final ColorGridView gridView;

    ClearSelectionRunnable(ColorGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        this.gridView.mPrivateFlags &= -33554433;
        this.gridView.invalidate(this.gridView.selRect);
    }
}
