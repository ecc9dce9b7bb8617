/*
 * Sets a ready drawable on an ImageView when run. Wrapping the call in a Runnable lets a
 * background caller post it to the UI thread, where Android requires view changes to happen.
 */
package com.ixlalor.market.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class SetImageDrawableRunnable implements Runnable {

    final ManagerUpgradeActivity.IconLoadCallback callback;
    final ImageView imageView;
    final Drawable drawable;

    SetImageDrawableRunnable(ManagerUpgradeActivity.IconLoadCallback callback, ImageView imageView, Drawable drawable) {
        this.callback = callback;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        imageView.setImageDrawable(drawable);
    }

}
