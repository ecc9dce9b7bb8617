/*
 * Holds a reference to a ColorMenuView; running it has no effect.
 */
package com.calvofen.support.widget;

class NoOpRunnable implements Runnable {
    final ColorMenuView menuView;

    NoOpRunnable(ColorMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
    }
}
