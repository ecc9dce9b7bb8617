/*
 * Orders DownloadInfo entries newest first, using the time ManagerDownloadActivity.getDownloadTime
 * returns for each.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.download.DownloadInfo;

import java.util.Comparator;

final class DownloadTimeComparator implements Comparator {
    public int compareTime(DownloadInfo first, DownloadInfo second) {
        long firstTime = ManagerDownloadActivity.getDownloadTime(first);
        long secondTime = ManagerDownloadActivity.getDownloadTime(second);
        // Times 2000 and 1000 give -1, so the 2000 entry comes first; equal times give 0, leaving
        // a chained comparator to decide.
        if (firstTime - secondTime > 0L)
            return -1;
        if (firstTime - secondTime < 0L)
            return 1;
        return 0;
    }

    public int compare(Object first, Object second) {
        return compareTime((DownloadInfo)first, (DownloadInfo)second);
    }
}
