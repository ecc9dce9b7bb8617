/*
 * Orders DownloadInfo entries by ascending status value.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.download.DownloadInfo;

import java.util.Comparator;

final class DownloadStatusComparator implements Comparator {
    public int compareStatus(DownloadInfo first, DownloadInfo second) {
        // Status 3 against 1 gives 1, so status 1 comes first; any exception raised inside this
        // block is swallowed and the pair reported equal.
        try {
            if (first.status - second.status > 0)
                return 1;
            if (first.status - second.status < 0)
                return -1;
        } catch (Exception e) {
        }
        return 0;
    }

    public int compare(Object first, Object second) {
        return compareStatus((DownloadInfo)first, (DownloadInfo)second);
    }
}
