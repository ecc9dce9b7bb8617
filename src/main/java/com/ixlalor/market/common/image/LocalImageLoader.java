package com.ixlalor.market.common.image;

import android.content.Context;

import com.ixlalor.market.util.AppPreferences;

/**
 * Loader for the topic header pictures, shown across the screen width: the measured height
 * becomes the stored topic header picture height.
 */
public class LocalImageLoader extends ImageSizeCache {

    public LocalImageLoader(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    @Override
    protected void onHeightMeasured(int height) {
        AppPreferences.setTopicHeaderPicHeightAfterScale(context, height);
    }

}
