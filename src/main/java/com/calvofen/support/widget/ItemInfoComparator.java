/*
 * Orders ColorViewPager items by ascending position; compare forwards to compareItems, which
 * subtracts positions, so positions 2 and 5 give -3.
 */
package com.calvofen.support.widget;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ColorViewPager.ItemInfo> {
    ItemInfoComparator() {
    }

    public int compareItems(ColorViewPager.ItemInfo first, ColorViewPager.ItemInfo second) {
        return first.position - second.position;
    }

    @Override
    public int compare(ColorViewPager.ItemInfo first, ColorViewPager.ItemInfo second) {
        return compareItems(first, second);
    }
}
