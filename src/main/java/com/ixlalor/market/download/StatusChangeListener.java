/*
 * Callback for a download's status change, keyed by pid, with its path.
 */
package com.ixlalor.market.download;

public interface StatusChangeListener {
    void onStatusChange(long pid, int status, String path);
}
