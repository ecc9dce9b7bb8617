/*
 * Listens for item scroll changes on the gallery's recycler view once setupView registers it. Its
 * onChange does nothing, so scrolling triggers no presenter work.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.widget.GalleryRecyclerView;

class GalleryScrollListener implements GalleryRecyclerView.OnItemScrollChangeListener {
    final GalleryPresenter gallery;

    GalleryScrollListener(GalleryPresenter galleryPresenter) {
        this.gallery = galleryPresenter;
    }

    @Override
    public void onChange(View currentView, int position) {
    }
}
