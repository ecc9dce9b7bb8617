/*
 * Callback reporting the bytes read so far against a total byte count.
 */
package com.ixlalor.market.listener;

public interface ProgressListener {
    void onProgress(long bytesRead, long totalBytes);
}
