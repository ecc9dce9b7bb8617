/*
 * Turns vertical swipes on the panel into calls to spreadAndRetractPanel. The press position is
 * stored, and on release the gesture is checked against thresholds taken from the screen size and
 * against whether the panel is open.
 */
package com.ixlalor.market.happymonth.view;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    final PrizePanelView panelView;

    /**
     * Start point of the current gesture, written on ACTION_DOWN and read on ACTION_UP.
     */
    float downX;

    float downY;

    PanelTouchListener(PrizePanelView panelView) {
        this.panelView = panelView;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The int cast drops the fractional part of the coordinate before it is stored
                // back as a float.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // On a 1080x1920 screen a swipe may drift at most 1080/3 = 360 px sideways and
                // must travel at least 1920/10 = 192 px vertically; both divisions are integer.
                float distanceX = Math.abs(downX - upX);
                float distanceY = Math.abs(downY - upY);
                // Horizontal drift or slide too small, do not respond
                if (distanceX <= panelView.mWindowWidth / 3
                        && distanceY >= panelView.mWindowHeight / 10) {
                    // Swipe up spreads the panel
                    if (downY > upY && !panelView.isPanelShow) {
                        panelView.spreadAndRetractPanel();
                    }// Swipe down retracts the panel
                    else if (downY < upY && panelView.isPanelShow) {
                        panelView.spreadAndRetractPanel();
                    }
                }
                // Only ACTION_UP reports the event as consumed; ACTION_DOWN and all other actions
                // return false.
                handled = true;
                break;
        }
        return handled;
    }
}
