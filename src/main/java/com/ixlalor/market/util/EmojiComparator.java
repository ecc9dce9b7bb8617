package com.ixlalor.market.util;

import com.ixlalor.market.emoticon.EmoticonHolder;

import java.util.Comparator;

final class EmojiComparator implements Comparator<EmoticonHolder> {
    public int compareEmoji(EmoticonHolder ch0, EmoticonHolder ch1) {
        // Sorts by start; at equal start, the larger end comes first. Returns 0 only when start and end are both equal.
        if (ch0.start == ch1.start && ch0.end == ch1.end) {
            return 0;
        }
        return ch0.start < ch1.start || ch0.start == ch1.start && ch0.end >= ch1.end ? -1 : 1;
    }

    @Override
    public int compare(EmoticonHolder object1, EmoticonHolder object2) {
        return compareEmoji(object1, object2);
    }
}
