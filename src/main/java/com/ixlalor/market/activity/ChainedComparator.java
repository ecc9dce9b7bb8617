/*
 * Merges an ordered list of comparators into one: the first comparator that finds the pair unequal
 * decides, and later ones only break ties; if all tie, or the list is empty, the result is 0.
 */
package com.ixlalor.market.activity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class ChainedComparator implements Comparator {
    final List comparators;

    ChainedComparator(List comparatorList) {
        this.comparators = comparatorList;
    }

    /**
     * Each comparator may be called twice per pair, and any sign it returns is reduced to exactly
     * 1 or -1.
     */
    public int compare(Object first, Object second) {
        Iterator iterator = this.comparators.iterator();
        while (iterator.hasNext()) {
            Comparator comparator = (Comparator) iterator.next();
            if (comparator.compare(first, second) > 0)
                return 1;
            if (comparator.compare(first, second) < 0)
                return -1;
        }
        return 0;
    }
}
