/*
 * Holds the bitmap caches shared across the loader: a static in-memory BitmapCache created once at
 * class load, and a static disk cache that every constructor call rebuilds in the app's temp
 * directory. Each instance also starts with its own empty loader-data maps, pending URL list and
 * counter, all created together in initCaches.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixlalor.market.util.cache.bitmap.BitmapCache;
import com.ixlalor.market.util.cache.bitmap.DiskBitmapCache;
import com.ixlalor.market.util.cache.store.DefaultStore;
import com.ixlalor.market.util.cache.Cacheable;
import com.ixlalor.market.util.cache.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class AsyncImageLoaderOld {

    /**
     * Built with size 0, which createMemoryCache replaces with an eighth of the maximum heap; the
     * cast holds because createMemoryCache always constructs a BitmapCache.
     */
    public static BitmapCache memoryCache = (BitmapCache) createMemoryCache(0);

    /**
     * Static, so each new instance overwrites it; it stays null when no temp directory is
     * available.
     */
    public static DiskBitmapCache diskCache = null;

    private int loadCount = 0;

    private ConcurrentHashMap<String, LoaderData> loaderDataMap;

    private HashMap<String, LoaderData> loaderDataCache;

    private Context context;

    private boolean cancelled = false;

    private Bitmap defaultBitmap = null;

    private ArrayList<String> pendingUrls;

    private boolean recycled = false;

    public AsyncImageLoaderOld(Context context) {
        this.context = context;
        initCaches();
    }

    /**
     * Zero selects the default, e.g. a maxMemory of 268435456 gives 33554432; any other value is
     * passed through unchanged.
     */
    public static Cache<String, Bitmap> createMemoryCache(int maxSize) {
        Cache<String, Bitmap> cache;
        if (maxSize == 0) {
            // default to an eighth of the available heap
            maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        }
        cache = new BitmapCache(maxSize);
        return cache;
    }

    private void initCaches() {
        loaderDataMap = new ConcurrentHashMap<String, LoaderData>();
        loaderDataCache = new HashMap<String, LoaderData>();
        pendingUrls = new ArrayList<String>();
        loadCount = 0;
        // Replaces the static disk cache shared by all instances, so the most recently constructed
        // loader decides which one is used.
        diskCache = (DiskBitmapCache) createDiskCache(context);
    }

    /**
     * Returns null when MarketUtils has no temp directory; otherwise a disk cache in that
     * directory with a limit of 80 * 1024 * 1024 = 83886080.
     */
    public Cacheable createDiskCache(Context context) {
        File path = MarketUtils.getTempDir(context);
        if (path == null)
            return null;

        DefaultStore bundler = new DefaultStore();
        return new DiskBitmapCache(path, bundler, 80 * 1024 * 1024);
    }

    public static class LoaderData {

        public boolean isCancel = false;
        public boolean clear = false;
        public Future<?> future = null;

    }

}
