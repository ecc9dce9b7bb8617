/*
 * Mutable record for one download: its type, status, progress, error code and local file path,
 * tied to the ProductItem being fetched.
 */
package com.ixlalor.market.model;

public class DownloadTaskInfo {
    public int type;
    public int finalType;
    public int activityEndDate;
    public String cardPassword;

    public int errorCode;
    public int progress;
    public int status;
    public String localPath;
    public ProductItem productItem;

    /**
     * Attaches an empty ProductItem at construction so callers can fill in its fields without a
     * null check.
     */
    public DownloadTaskInfo() {
        productItem = new ProductItem();
    }
}
