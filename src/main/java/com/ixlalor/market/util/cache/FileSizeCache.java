/*
 * Directory cache base that tracks each file's timestamp and a total size. Its constructor starts
 * a thread running FileScanTask to fill both, and subclasses measure files through sizeOf.
 */
package com.ixlalor.market.util.cache;

import com.ixlalor.market.util.cache.store.Store;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FileSizeCache extends InstallSuccessHandler {
    final Map<File, Long> fileTimestamps = Collections
            .synchronizedMap(new HashMap<File, Long>());

    private final int maxSize;

    final AtomicInteger currentSize;

    public FileSizeCache(File dir, Store store, int maxSize) {
        super(dir, store);
        this.maxSize = maxSize;
        currentSize = new AtomicInteger();
        // The scan thread may call sizeOf before the subclass constructor has finished, so sizeOf
        // should not depend on subclass fields.
        startScan();
    }

    private void startScan() {
        Thread t = new Thread(new FileScanTask(this));
        t.start();
    }

    protected abstract int sizeOf(File file);
}
