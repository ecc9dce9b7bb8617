/*
 * Runnable that fills an icon ImageView. With no URL it shows the default icon. Otherwise it asks
 * the activity's imageLoader to load the URL into the view, wrapped in Universal Image Loader's
 * ImageViewAware.
 */
package com.ixlalor.market.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ixlalor.market.R;

class ImageLoadTask implements Runnable {
    final ManagerDownloadActivity.ImageHandlerCallback holder;
    final String url;
    final ImageView imageView;

    ImageLoadTask(ManagerDownloadActivity.ImageHandlerCallback holderRef, String url, ImageView imageViewRef) {
        this.holder = holderRef;
        this.url = url;
        this.imageView = imageViewRef;
    }

    public void run() {
        // TextUtils.isEmpty treats both null and "" as no URL, so either case takes the
        // default-icon branch.
        if (TextUtils.isEmpty(this.url)) {
            this.imageView.setImageResource(R.drawable.default_icon);
        } else {
            this.holder.activity.imageLoader.loadImage(this.url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this.imageView), false, true);
        }
    }
}
