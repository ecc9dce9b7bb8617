package com.ixlalor.market.activity;

import com.ixlalor.market.download.DownloadInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders downloads by name with the default locale's collation; a missing name counts as empty.
 */
final class NameComparator implements Comparator<DownloadInfo> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(DownloadInfo first, DownloadInfo second) {
        String firstName = first.name == null ? "" : first.name;
        String secondName = second.name == null ? "" : second.name;
        return collator.compare(firstName, secondName);
    }
}
