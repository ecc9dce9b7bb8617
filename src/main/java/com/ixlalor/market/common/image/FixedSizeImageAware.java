package com.ixlalor.market.common.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class FixedSizeImageAware extends ImageViewAware {
    protected int fixedSize;
    public FixedSizeImageAware(ImageView imageView, int fixedSize) {
        super(imageView);
        this.fixedSize = fixedSize;
    }

    /**
     * Returns fixedSize only while get() on viewRef still yields the ImageView; once that gives
     * null, the superclass value is used instead.
     */
    @Override
    public int getWidth() {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            return fixedSize;
        } else {
            return super.getWidth();
        }
    }
}
