package com.nearme.wappay;

/**
 * 商户信息，由接入方在发起支付前设置：商户号、签名用的RSA私钥、支付结果通知地址
 */
public class AppInfo {

	public static String PARTNER_ID = "";

	public static String RSA_PRIVATE_KEY = "";

	public static String NOTIFY_URL = "";
}
