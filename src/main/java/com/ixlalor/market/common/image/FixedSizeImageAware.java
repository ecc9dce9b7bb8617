package com.ixlalor.market.common.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.d.b_2;

public class FixedSizeImageAware extends b_2 {
    protected int fixedSize;
    public FixedSizeImageAware(ImageView imageView, int fixedSize) {
        super(imageView);
        this.fixedSize = fixedSize;
    }

    /**
     * Returns fixedSize only while get() on a still yields the ImageView; once that gives null,
     * the superclass value is used instead.
     */
    @Override
    public int a() {
        ImageView imageView = (ImageView) a.get();
        if (imageView != null) {
            return fixedSize;
        } else {
            return super.a();
        }
    }
}
