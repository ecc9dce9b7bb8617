package com.nearme.wappay;

/**
 * 商品订单信息：订单号、名称、描述、单价（元）、数量
 */
public class GoodsInfo {

	private String goodsOrderNo = "";
	private String goodsName = "";
	private String goodsDescribe = "";
	private String goodsPrice = "";
	private int goodsNum = 0;

	public GoodsInfo() {
	}

	public GoodsInfo(String goodsOrderNo, String goodsName, String goodsDescribe, String goodsPrice, int goodsNum) {
		this.goodsOrderNo = goodsOrderNo;
		this.goodsName = goodsName;
		this.goodsDescribe = goodsDescribe;
		this.goodsPrice = goodsPrice;
		this.goodsNum = goodsNum;
	}

	public String getGoodsOrderNo() {
		return goodsOrderNo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsDescribe() {
		return goodsDescribe;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public int getGoodsNum() {
		return goodsNum;
	}
}
