package com.ixlalor.market.model;


public class OrderResult {
    public long productId;
    public String orderNum;
    public int scoreStatus;
    public long scoreCost;
    public long scoreBalance;
    public long purchaseCost;
    public int userStatus;
    public String remark;
    public String callback;
    public int tokenStatus;

    /**
     * The purchase cost as the text the pay SDK takes for a goods price.
     */
    public String getPrice() {
        return String.valueOf(purchaseCost);
    }
}
