/*
 * Background job that rebuilds a FileSizeCache's bookkeeping from its directory. It adds up sizeOf
 * for each listed file and records each file's last-modified time. Only then does it store the
 * total as currentSize, so currentSize stays zero until the scan finishes.
 */
package com.ixlalor.market.util.cache;

import java.io.File;

class FileScanTask implements Runnable {

    final FileSizeCache owner;

    FileScanTask(FileSizeCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        File[] files = null;
        try {
            files = owner.cacheDir.listFiles();
        } catch (Throwable e) {
            // an unreadable directory counts as empty
        }
        int sum = 0;
        if (files != null) {
            for (File file : files) {
                sum += owner.sizeOf(file);
                owner.fileTimestamps.put(file, file.lastModified());
            }
        }
        owner.currentSize.set(sum);
    }

}
