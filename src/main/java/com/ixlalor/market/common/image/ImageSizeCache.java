package com.ixlalor.market.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * An image loader for pictures shown at a fixed width: each loaded bitmap's height, scaled to
 * that width, is kept by url, set on the view's layout params and handed to
 * {@link #onHeightMeasured(int)} for the subclass to store.
 */
public abstract class ImageSizeCache extends AsyncImageLoader {

    public static final String TAG = "ImageSizeCache";

    /** View tag key under which a view carries the url of the image it shows. */
    public static final int TAG_IMAGE_URL = R.id.tag_image_url;

    private final ConcurrentHashMap<String, Integer> heights = new ConcurrentHashMap<String, Integer>();

    protected int targetWidth;

    public ImageSizeCache(Context context, int targetWidth) {
        super(context);
        this.targetWidth = targetWidth;
    }

    /**
     * The scaled height of the image at this url, or -1 when it has not been loaded yet.
     */
    public int getImageHeight(String url) {
        if (url == null) {
            return -1;
        }
        Integer height = heights.get(url);
        return height == null ? -1 : height;
    }

    protected abstract void onHeightMeasured(int height);

    @Override
    protected ImageLoadingListener wrapListener(final String url, final ImageLoadingListener listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && loadedImage.getWidth() > 0 && targetWidth > 0) {
                    int height = loadedImage.getHeight() * targetWidth / loadedImage.getWidth();
                    heights.put(url, height);
                    AppLog.logTimestamped(TAG, "measured height: " + height + " url: " + url);
                    if (view != null && view.getLayoutParams() != null
                            && view.getLayoutParams().height != height) {
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.height = height;
                        view.setLayoutParams(lp);
                    }
                    onHeightMeasured(height);
                }
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }
        };
    }

}
