/*
 * Log destination: write takes one entry, and close releases the writer.
 */
package com.ixlalor.market.download;

public interface LogWriter {
    public void close();
    public void write(String log);
}
