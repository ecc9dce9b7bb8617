package com.ixlalor.market.activity;

import android.view.MotionEvent;
import android.view.View;

class OpenPhoneTouchBlocker implements View.OnTouchListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneTouchBlocker(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is consumed while hasContent is false and passed on while it is true.
        return !this.activity.hasContent;
    }
}
