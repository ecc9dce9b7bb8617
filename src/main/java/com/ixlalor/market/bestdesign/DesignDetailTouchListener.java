/*
 * Dismisses the guide window on any touch. It returns false, so the touch still reaches the view's
 * normal handling.
 */
package com.ixlalor.market.bestdesign;

import android.view.MotionEvent;
import android.view.View;

class DesignDetailTouchListener implements View.OnTouchListener {

    final DesignDetailActivity owner;

    DesignDetailTouchListener(DesignDetailActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.guideWindow.dismiss();
        return false;
    }

}
