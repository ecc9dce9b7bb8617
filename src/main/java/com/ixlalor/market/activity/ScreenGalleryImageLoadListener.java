/*
 * Image-loading listener that hides one view, given at construction, once a load ends, whether it
 * completed, failed or was cancelled; the start of loading changes nothing.
 */
package com.ixlalor.market.activity;

import android.graphics.Bitmap;
import android.view.View;

class ScreenGalleryImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ScreenGalleryActivity activity;
    final View imageView;

    ScreenGalleryImageLoadListener(final ScreenGalleryActivity activity, final View imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The stored imageView is hidden, not the callback's view argument, so the hidden view can
        // differ from the one the image is loaded into.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        imageView.setVisibility(View.GONE);
    }
}
