/*
 * Posted by GridGestureListener.onLongPress to run 100 ms after the long-press click; it reads the
 * grid's isSelected flag.
 */
package com.calvofen.support.widget;

class PostLongPressRunnable implements Runnable {
    final GridGestureListener listener;

    PostLongPressRunnable(GridGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.gridView.isSelected) {
        }
    }
}
