package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class RechargeResult {
	public String partner_id;
	public String partner_order;
	public String product_name;
	public String product_describe;
	public String product_totle_fee;
	public String product_count;
	public String packageName;
	public String notify_url;
	public String pay_result;
	public String pay_status;
	public String sign;
}
