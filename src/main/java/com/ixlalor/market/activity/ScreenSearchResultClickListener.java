/*
 * Closes the search-result gallery activity by calling finish when DragLayer reports a click on a
 * screen.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.DragLayer;

class ScreenSearchResultClickListener implements DragLayer.ScreenClickListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultClickListener(ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clicked() {
        activity.finish();
    }
}
