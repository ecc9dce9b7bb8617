package com.ixlalor.market.model;


public class DownloadRecord {
    public long productId;
    public int status;
    public String sourceUrl;
    public int flag;
    public String packageName;
    public int versionCode;
    public String remoteVersion;
    public String sourceFrom;
}
