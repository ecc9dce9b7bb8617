/*
 * Closes the screenshot gallery activity by calling finish when DragLayer reports a click on a
 * screen.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.DragLayer;

class ScreenGalleryClickListener implements DragLayer.ScreenClickListener {

    final ScreenGalleryActivity activity;

    ScreenGalleryClickListener(final ScreenGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clicked() {
        activity.finish();
    }
}
