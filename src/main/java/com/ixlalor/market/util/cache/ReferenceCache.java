/*
 * Abstract Cache base whose state is a synchronized map from keys to references wrapping the
 * values.
 */
package com.ixlalor.market.util.cache;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ReferenceCache<K, V> implements Cache<K, V> {
    private final Map<K, Reference<V>> referenceMap = Collections
            .synchronizedMap(new HashMap<K, Reference<V>>());
}
