/*
 * Image loader callback for detail pictures. Only a completed load has an effect: it sets the
 * loaded-picture background on the target view. Started, failed and cancelled loads leave the view
 * as it was.
 */
package com.ixlalor.market.bestdesign;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixlalor.market.R;

class DesignDetailImageLoadListener implements
        ImageLoadingListener {

    final DesignDetailView owner;

    DesignDetailImageLoadListener(DesignDetailView view) {
        super();
        owner = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view passed in by the loader gets the background, not the owner.
        view.setBackgroundResource(R.drawable.design_detail_pic_loaded_bg);
    }
}
