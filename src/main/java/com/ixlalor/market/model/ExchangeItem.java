package com.ixlalor.market.model;


public class ExchangeItem {
    public int id;
    public String name;
    public String iconUrl;
    public int price;
    public String exchangeTime;
    public String activityTime;
    public int type;
    public int totalCount;
    public int exchangeCount;
    public int lotteryFlag;
    public int finalType;
    public int exchangeType;
    public int limit;
    public String description;
    public String cardPassword;
    public String exchangeDesc;
    public ProductItem relatedProduct = new ProductItem();
}
