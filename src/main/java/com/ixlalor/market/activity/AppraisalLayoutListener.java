package com.ixlalor.market.activity;

import android.view.ViewTreeObserver;

/**
 * Scrolls to the bottom when the window's decor view shrinks sharply between layouts.
 */
class AppraisalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppraisalActivity activity;

    AppraisalLayoutListener(AppraisalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // lastDecorHeight holds the previous layout's height.
        int curHeight = this.activity.getWindow().getDecorView().getHeight();
        // React when the decor view shrank by more than 100px since the last layout
        if (this.activity.lastDecorHeight > 0 && curHeight > 0 && this.activity.lastDecorHeight - curHeight > 100) {
            this.activity.scrollToBottom();
        }
        // Example: a height going from 1800 to 1000 shrinks by 800, which is over 100, so it
        // scrolls. The first layout only stores a height.
        this.activity.lastDecorHeight = curHeight;
    }
}
