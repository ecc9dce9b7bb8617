package com.ixlalor.market.model;


public class LicenceResult {
    public int status;
    public long pid;
}
