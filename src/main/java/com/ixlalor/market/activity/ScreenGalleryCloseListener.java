/*
 * Click listener that closes the screenshot gallery activity by calling finish when its view is
 * clicked.
 */
package com.ixlalor.market.activity;

import android.view.View;

class ScreenGalleryCloseListener implements View.OnClickListener {

    final ScreenGalleryActivity activity;

    ScreenGalleryCloseListener(final ScreenGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
