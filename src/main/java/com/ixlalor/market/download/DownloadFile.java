/*
 * Opens a file for read-write access, positioned at a given byte offset, and writes incoming
 * chunks from there so a download can continue where it stopped. Writes on one instance are
 * serialized.
 */
package com.ixlalor.market.download;

import com.ixlalor.market.util.AppLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class DownloadFile implements Serializable {
    RandomAccessFile file;
    long offset;

    public DownloadFile() throws IOException {
        this("", 0);
    }

    public DownloadFile(String filePath, long offset) throws IOException {
        file = new RandomAccessFile(filePath, "rw");
        this.offset = offset;
        // Seeking here makes every later write continue from the offset instead of overwriting the
        // start of the file.
        file.seek(offset);
        AppLog.logTimestamped("market", "seek to: " + offset);
    }

    public synchronized int write(byte[] data, int offset, int length) throws IOException {
        file.write(data, offset, length);
        return length;
    }

    public void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
