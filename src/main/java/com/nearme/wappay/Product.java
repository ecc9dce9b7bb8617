/*
 * Holds one product's order number, name, description and total fee as plain strings, filled
 * either by the four-argument constructor or by the setters.
 */
package com.nearme.wappay;

public class Product {

    private String product_orderNo;
    /**
     * The fee is kept as a string and is not parsed or checked here.
     */
    private String product_total_fee;
    private String product_name;
    private String product_describe;

    public Product() {

    }

    /**
     * The argument order is orderNo, name, describe, totalFee, which differs from the field order,
     * so callers must match it.
     */
    public Product(String orderNo, String name, String describe, String totalFee) {
        this.product_orderNo = orderNo;
        this.product_name = name;
        this.product_describe = describe;
        this.product_total_fee = totalFee;
    }

    public String getDescribe() {
        return product_describe;
    }

    public String getName() {
        return product_name;
    }

    public String getOrderNo() {
        return product_orderNo;
    }

    public String getTotalFee() {
        return product_total_fee;
    }

    public void setDescribe(String describe) {
        this.product_describe = describe;
    }

    public void setName(String name) {
        this.product_name = name;
    }

    public void setOrderNo(String orderNo) {
        this.product_orderNo = orderNo;
    }

    public void setTotalFee(String totalFee) {
        this.product_total_fee = totalFee;
    }

}
