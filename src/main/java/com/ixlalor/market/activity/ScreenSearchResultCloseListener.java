/*
 * Click listener that closes the search-result gallery activity by calling finish.
 */
package com.ixlalor.market.activity;

import android.view.View;

class ScreenSearchResultCloseListener implements View.OnClickListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultCloseListener(final ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
