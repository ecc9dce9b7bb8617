/*
 * Disk cache of bitmap files that measures each file by its byte length, cast to int, for
 * FileSizeCache's running total.
 */
package com.ixlalor.market.util.cache.bitmap;

import com.ixlalor.market.util.cache.FileSizeCache;
import com.ixlalor.market.util.cache.store.Store;

import java.io.File;

public class DiskBitmapCache extends FileSizeCache {

    public DiskBitmapCache(File dir, Store store, int maxSize) {
        super(dir, store, maxSize);
    }

    @Override
    protected int sizeOf(File file) {
        return (int) file.length();
    }

}
