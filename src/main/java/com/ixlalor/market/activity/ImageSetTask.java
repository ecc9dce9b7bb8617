/*
 * Runnable that puts a ready Drawable on an ImageView, so the change can be posted to the thread
 * that owns the view; the holder is stored but not read in run.
 */
package com.ixlalor.market.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
    final ImageView imageView;
    final ManagerDownloadActivity.ImageHandlerCallback holder;
    final Drawable drawable;

    ImageSetTask(ManagerDownloadActivity.ImageHandlerCallback holderRef, ImageView imageViewRef, Drawable drawable) {
        this.holder = holderRef;
        this.imageView = imageViewRef;
        this.drawable = drawable;
    }

    public void run() {
        this.imageView.setImageDrawable(this.drawable);
    }
}
