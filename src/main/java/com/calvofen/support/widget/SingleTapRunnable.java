/*
 * Posted by onSingleTapUp after the tap timeout. It clicks the index recorded at the last onDown,
 * passing false where onLongPress passes true.
 */
package com.calvofen.support.widget;

class SingleTapRunnable implements Runnable {
    final GridGestureListener listener;

    SingleTapRunnable(GridGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.gridView.click(this.listener.pressedIndex, false);
    }
}
