package com.ixlalor.market.activity;

import com.ixlalor.market.download.DownloadInfo;

import java.util.Comparator;

final class DownloadLastOpenComparator implements Comparator {
    /**
     * Orders by the usage time from ManagerDownloadActivity, larger first; equal times compare
     * equal.
     */
    public int compareLastOpen(DownloadInfo first, DownloadInfo second) {
        long firstTime = ManagerDownloadActivity.getUsageTime(first);
        long secondTime = ManagerDownloadActivity.getUsageTime(second);
        if (firstTime > secondTime)
            return -1;
        if (firstTime < secondTime)
            return 1;
        return 0;
    }

    public int compare(Object first, Object second) {
        return compareLastOpen((DownloadInfo)first, (DownloadInfo)second);
    }
}
