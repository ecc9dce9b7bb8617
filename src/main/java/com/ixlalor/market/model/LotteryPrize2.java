package com.ixlalor.market.model;


public class LotteryPrize2 {
    public int exchangeId;
    public int type;
    public String cardPassword;
    public String encryptedCardPassword;
    public long id;
    public String exchangeTime;
    public String description;
    public String name;
    public String phoneNumber;
    public int status;
    public int finalType;
}
