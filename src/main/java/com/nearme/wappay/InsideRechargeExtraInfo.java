package com.nearme.wappay;

/**
 * 应用内充值的附加信息：支付类型、账号标识与密钥、虚拟币兑换比例与名称、支付金额
 */
public class InsideRechargeExtraInfo {

	private String payType;
	private String token;
	private String tokenSecret;
	private String rate;
	private String currencyName;
	private String payAmount;

	public InsideRechargeExtraInfo(String payType, String token, String tokenSecret, String rate,
			String currencyName, String payAmount) {
		this.payType = payType;
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.rate = rate;
		this.currencyName = currencyName;
		this.payAmount = payAmount;
	}

	public String getPayType() {
		return payType;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getRate() {
		return rate;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getPayAmount() {
		return payAmount;
	}
}
