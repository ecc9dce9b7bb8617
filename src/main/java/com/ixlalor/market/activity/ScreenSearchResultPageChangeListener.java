/*
 * On a page change, refreshes the star indicators for the new index and loads that page's preview
 * unless its download flag is already set.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.DragLayer;

class ScreenSearchResultPageChangeListener implements DragLayer.PageListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultPageChangeListener(ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void page(int index) {
        activity.updateStars();
        activity.updateStarIcons(index);
        // downloadFlags must hold a Boolean at index; a true entry skips the preview load.
        if (!((Boolean) activity.downloadFlags.get(index)).booleanValue()) {
            activity.loadPreview(index);
        }
    }
}
