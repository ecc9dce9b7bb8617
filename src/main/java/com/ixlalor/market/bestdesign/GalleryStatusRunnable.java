/*
 * Runs on the UI thread after a download status change. It maps the product id to a list position
 * and, when one is found, redraws that row's download state.
 */
package com.ixlalor.market.bestdesign;

class GalleryStatusRunnable implements Runnable {
    final GalleryPresenter gallery;
    final long itemId;

    GalleryStatusRunnable(GalleryPresenter galleryPresenter, long id) {
        this.gallery = galleryPresenter;
        this.itemId = id;
    }

    @Override
    public void run() {
        int p = this.gallery.findPositionById(this.itemId);
        if (p != -1) {
            this.gallery.refreshItem(p);
        }
    }
}
