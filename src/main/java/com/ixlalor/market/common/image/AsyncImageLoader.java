package com.ixlalor.market.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.MarketUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Loads remote images into views through the shared universal-image-loader instance.
 * highQuality decodes ARGB_8888 at the exact view size (keeps alpha, e.g. icons on white),
 * otherwise RGB_565 sampled down. checkSaveFlow keeps the network out while the save-flow
 * mode is on: only images already in the memory or disk cache are shown then.
 * A load returns the bitmap when the memory cache holds it, else null while it loads.
 */
public class AsyncImageLoader {

    protected Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            getLoader().resume();
        }
    };

    public AsyncImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (AsyncImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(new ImageLoaderConfiguration.Builder(this.context).build());
            }
        }
    }

    protected ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    protected DisplayImageOptions buildOptions(boolean highQuality, boolean cacheInMemory) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(true)
                .bitmapConfig(highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .imageScaleType(highQuality ? ImageScaleType.EXACTLY : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * Returns the bitmap held by the memory cache for this url, or null.
     */
    public Bitmap getCachedBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, getLoader().getMemoryCache());
        for (Bitmap bitmap : cached) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    public Bitmap loadImage(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, null, true, checkSaveFlow);
    }

    public Bitmap loadImage(String url, ImageView imageView, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageView == null ? null : new ImageViewAware(imageView), highQuality,
                checkSaveFlow);
    }

    public Bitmap loadImage(String url, ImageAware imageAware, boolean highQuality,
            ImageLoadingListener listener, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, listener, true, checkSaveFlow);
    }

    /**
     * With no view to show it in, the image is only fetched into the caches.
     */
    public Bitmap loadImage(String url, ImageAware imageAware, boolean highQuality,
            ImageLoadingListener listener, boolean cacheInMemory, boolean checkSaveFlow) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap cached = getCachedBitmap(url);
        String uri = url;
        if (cached == null && checkSaveFlow && MarketUtils.isSaveFlowModeActive(context)) {
            File file = DiskCacheUtils.findInCache(url, getLoader().getDiskCache());
            if (file == null || !file.exists()) {
                return null;
            }
            uri = "file://" + file.getAbsolutePath();
        }
        DisplayImageOptions options = buildOptions(highQuality, cacheInMemory);
        ImageLoadingListener wrapped = wrapListener(url, listener);
        if (imageAware != null) {
            getLoader().displayImage(uri, imageAware, options, wrapped);
        } else if (cached == null) {
            getLoader().loadImage(uri, options, wrapped);
        }
        return cached;
    }

    /**
     * Hook for subclasses that want to see each loaded bitmap; the caller's listener is kept.
     */
    protected ImageLoadingListener wrapListener(String url, ImageLoadingListener listener) {
        return listener;
    }

    public Bitmap displayImage(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, checkSaveFlow);
    }

    public Bitmap displayImage(String url, ImageAware imageAware, boolean highQuality,
            ImageLoadingListener listener, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, listener, checkSaveFlow);
    }

    public Bitmap loadIcon(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, checkSaveFlow);
    }

    public Bitmap loadIconImage(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, checkSaveFlow);
    }

    public Bitmap display(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, checkSaveFlow);
    }

    public Bitmap loadBitmap(String url, ImageAware imageAware, boolean highQuality, boolean checkSaveFlow) {
        return loadImage(url, imageAware, highQuality, checkSaveFlow);
    }

    /**
     * Loads the image on the calling thread (not the main thread); null when it cannot be had.
     */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            return cached;
        }
        return getLoader().loadImageSync(url, buildOptions(true, true));
    }

    /**
     * Copies the image into the market's pictures folder (AppConfig.picturesDir), fetching it
     * first when no cache holds it. Runs on the calling thread (not the main thread). Returns the
     * saved file, or null when the image cannot be had or written.
     */
    public File saveImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(url.hashCode());
        }
        if (name.indexOf('.') < 0) {
            name = name + ".jpg";
        }
        File dir = new File(AppConfig.picturesDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, name);
        File cached = DiskCacheUtils.findInCache(url, getLoader().getDiskCache());
        try {
            if (cached != null && cached.exists()) {
                copyFile(cached, target);
            } else {
                Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Holds back the queued loads for the given milliseconds, then lets them run again.
     */
    public void pause(int delayMillis) {
        getLoader().pause();
        handler.removeCallbacks(resumeRunnable);
        handler.postDelayed(resumeRunnable, delayMillis);
    }

}
