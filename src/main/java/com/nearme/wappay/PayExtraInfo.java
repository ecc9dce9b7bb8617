package com.nearme.wappay;

/**
 * 付款用户信息：账号标识、账号密钥、来源
 */
public class PayExtraInfo {

	private String token;
	private String tokenSecret;
	private String source;

	public PayExtraInfo(String token, String tokenSecret, String source) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.source = source;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getSource() {
		return source;
	}
}
