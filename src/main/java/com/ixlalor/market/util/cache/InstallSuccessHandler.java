package com.ixlalor.market.util.cache;

import com.ixlalor.market.util.cache.store.Store;

import java.io.File;

/**
 * Base of the file caches: the directory the cached files live in and the store that writes
 * them.
 */
public abstract class InstallSuccessHandler implements Cacheable {

    final File cacheDir;

    final Store store;

    public InstallSuccessHandler(File dir, Store store) {
        this.cacheDir = dir;
        this.store = store;
    }
}
