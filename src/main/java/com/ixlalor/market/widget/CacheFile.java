/*
 * Holds a cached file's name, size and modification time; toString prints them space-separated and
 * ends with a newline.
 */
package com.ixlalor.market.widget;

public class CacheFile {
    public String fileName;
    public long fileSize;
    public long lastModifyTime;

    public String toString() {
        return this.fileName + " " + this.fileSize + " " + this.lastModifyTime + "\n";
    }
}
