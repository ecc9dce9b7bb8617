/*
 * On any page change, shows dialog 1 when there is no download info or its status is 5, the two
 * cases that onWarningDialogOK in ScreenSearchResultWarningListener acts on. The page index is not
 * used.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.DragLayer;

class ScreenSearchResultPageListener implements DragLayer.PageListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultPageListener(ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void page(int paramInt) {
        if ((this.activity.downloadInfo == null) || (this.activity.downloadInfo.status == 5))
            activity.showDialogSafely(1);
    }
}
