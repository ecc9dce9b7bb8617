/*
 * Shows an app icon in an ImageView. A non-empty URL goes to the activity's image loader through
 * an ImageViewAware wrapper, while a null or empty URL shows the default icon instead.
 */
package com.ixlalor.market.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;

class LoadImageRunnable implements Runnable {

    final ManagerUpgradeActivity.IconLoadCallback callback;
    final String url;
    final ImageView imageView;

    LoadImageRunnable(ManagerUpgradeActivity.IconLoadCallback callback, String url, ImageView imageView) {
        this.callback = callback;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and "" alike, so both reach the default icon.
        if (!TextUtils.isEmpty(url)) {
            callback.activity.imageLoader
                    .loadImage(url, new ImageViewAware(imageView), false, true);
        } else {
            imageView.setImageResource(R.drawable.default_icon);
        }
    }

}
