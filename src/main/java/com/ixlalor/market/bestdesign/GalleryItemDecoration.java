/*
 * Spaces the horizontal gallery items: only the first item gets a left inset, and every item gets
 * a right inset, using offsets the presenter reads in setupView.
 */
package com.ixlalor.market.bestdesign;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    final GalleryPresenter gallery;

    GalleryItemDecoration(GalleryPresenter galleryPresenter) {
        this.gallery = galleryPresenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition == 0) {
            outRect.left = gallery.itemLeftOffset;
        }
        outRect.right = gallery.itemRightOffset;
    }
}
