package com.ixlalor.market.common.image;

import android.content.Context;

import com.ixlalor.market.util.AppPreferences;

/**
 * Loader for the ad pictures in the recommend lists: the measured height becomes the stored
 * ad picture height.
 */
public class DefaultImageLoader extends ImageSizeCache {

    public DefaultImageLoader(Context context, int listItemWidth) {
        super(context, listItemWidth);
    }

    @Override
    protected void onHeightMeasured(int height) {
        AppPreferences.setRecommendAdPicHeightAfterScale(context, height);
    }

}
