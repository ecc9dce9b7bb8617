package com.ixlalor.market.model;


public class DownloadStatusInfo {
    public long productId;
    public int status;
    public String remark;
    public int type;
    public String key;
    public String fileUrl;
    public String subUrl;
    public int versionCode;
    public int p2sOpen;
    public int point;
    public int fileType;
    public int p2sEnabled;
    public String downloadSubUrl;
}
