package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class PayResult {
	public String sign_partner;
	public String result_code;
	public String result_msg;
	public String sign;
}
