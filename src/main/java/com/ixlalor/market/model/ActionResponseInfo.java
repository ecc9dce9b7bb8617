package com.ixlalor.market.model;

/**
 * Server answer for one product of a batch change: the product and the status it got.
 */
public class ActionResponseInfo {
    public int status;
    public long productId;

    public ActionResponseInfo(int status, long productId) {
        this.status = status;
        this.productId = productId;
    }

    @Override
    public String toString() {
        return productId + " " + status;
    }
}
