/*
 * On each page change from DragLayer, loads the preview of that page's screen view and redraws the
 * star indicators with the new page highlighted.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.widget.DragLayer;

class ScreenGalleryPageListener implements DragLayer.PageListener {

    final ScreenGalleryActivity activity;

    ScreenGalleryPageListener(ScreenGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void page(int index) {
        // index must be a valid position in screenViews, or get throws.
        activity.loadPreview((View) activity.screenViews.get(index));
        activity.refreshStars();
        activity.highlightStar(index);
    }
}
