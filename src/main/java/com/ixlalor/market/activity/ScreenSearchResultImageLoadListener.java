/*
 * Image-loading listener that swaps two views while a search-result image loads. When loading
 * starts, the stored layout is hidden and the stored view is shown; when loading completes, they
 * swap back.
 */
package com.ixlalor.market.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

class ScreenSearchResultImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ScreenSearchResultGalleryActivity activity;
    final FrameLayout layout;
    final View view;

    ScreenSearchResultImageLoadListener(ScreenSearchResultGalleryActivity activity, FrameLayout layout, View view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The fields layout and this.view are used, not the callback's view argument, which
        // shadows the field inside these methods.
        layout.setVisibility(View.GONE);
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.view.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // On failure or cancel only the view is hidden; layout stays hidden as onLoadingStarted
        // left it.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.view.setVisibility(View.GONE);
    }
}
