/*
 * LRU cache of loaded grid pages keyed by page index, where each page weighs the same fixed
 * entrySize, whatever its content.
 */
package com.calvofen.support.widget;

import android.util.LruCache;

class PageLruCache extends LruCache<Integer, ColorItem[][]>{

    final ResolverPagerAdapter adapter;
    final int entrySize;

    PageLruCache(ResolverPagerAdapter adapter, int maxSize, int entrySize) {
        super(maxSize);
        this.adapter = adapter;
        this.entrySize = entrySize;
    }

    
    /**
     * Each page counts entrySize units against maxSize when the cache trims itself.
     */
    protected int sizeOfPage(Integer key, ColorItem[][] value) {
        return entrySize;
    }

    @Override
    protected int sizeOf(Integer key, ColorItem[][] value) {
        return sizeOfPage(key, value);
    }
}
