package com.ixlalor.market.model;


public class CollectionItem {
    public String uid;
    public Long productId;
    public Integer status;

    public CollectionItem(String uid, long productId, int status) {
        this.uid = uid;
        this.productId = productId;
        this.status = status;
    }
}
