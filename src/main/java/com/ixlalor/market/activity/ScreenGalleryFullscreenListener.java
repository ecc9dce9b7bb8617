/*
 * Click listener that opens the product detail for the gallery activity's adItem, read at click
 * time rather than when the listener is built.
 */
package com.ixlalor.market.activity;

import android.view.View;

class ScreenGalleryFullscreenListener implements View.OnClickListener {

    final ScreenGalleryActivity activity;

    ScreenGalleryFullscreenListener(final ScreenGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openProductDetail(activity.adItem);
    }
}
