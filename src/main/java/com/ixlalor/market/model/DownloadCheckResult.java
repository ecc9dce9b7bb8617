package com.ixlalor.market.model;


public class DownloadCheckResult {
    public int code;
    public long pid;
    public int status;
    public long productId;
}
