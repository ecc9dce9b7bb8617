/*
 * Orders DownloadInfo entries by size, largest first.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.download.DownloadInfo;

import java.util.Comparator;

final class DownloadFileSizeComparator implements Comparator {
    public int compareSize(DownloadInfo first, DownloadInfo second) {
        // A positive difference returns -1, so sizes 500 and 200 give -1 and the 500 entry sorts
        // ahead.
        if (first.size - second.size >0)
            return -1;
        if (first.size - second.size <0)
            return 1;
        return 0;
    }

    public int compare(Object first, Object second) {
        return compareSize((DownloadInfo)first, (DownloadInfo)second);
    }
}
