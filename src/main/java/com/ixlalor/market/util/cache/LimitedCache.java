/*
 * Abstract ReferenceCache subclass that holds a synchronized list of values, a maximum count set
 * at construction and an atomic total counter starting at zero.
 */
package com.ixlalor.market.util.cache;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedCache<K, V> extends ReferenceCache<K, V> {

    private final List<V> values = Collections.synchronizedList(new LinkedList<V>());

    private final int maxCount;

    private final AtomicInteger totalSize;

    public LimitedCache(int maxCount) {
        this.maxCount = maxCount;
        this.totalSize = new AtomicInteger();
    }
}
