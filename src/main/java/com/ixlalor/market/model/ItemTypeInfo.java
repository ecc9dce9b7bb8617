package com.ixlalor.market.model;


public class ItemTypeInfo {
    public long type;
}
