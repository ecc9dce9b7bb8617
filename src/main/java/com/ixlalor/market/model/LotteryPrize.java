/*
 * Holder for one lottery prize: brand, name, exchange date, code and count.
 */
package com.ixlalor.market.model;

public class LotteryPrize {
	public String brand = "AcmeT恤";
	public String name;
	public String exchangeDate = "2013年10月11日兑换";
	public String code = "XXX";
	public int count;
}
