/*
 * String-keyed bitmap cache that passes its count limit to LimitedCache and keeps bitmaps in its
 * own synchronized map.
 */
package com.ixlalor.market.util.cache.bitmap;

import android.graphics.Bitmap;

import com.ixlalor.market.util.cache.LimitedCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache extends LimitedCache<String, Bitmap> {
    /**
     * With accessOrder set to true, each read moves its entry to the end, so iteration starts with
     * the least recently used bitmap.
     */
    private final Map<String, Bitmap> bitmaps = Collections
            .synchronizedMap(new LinkedHashMap<String, Bitmap>(10,
                    1.1f, true));

    public BitmapCache(int maxCount) {
        super(maxCount);
    }
}
