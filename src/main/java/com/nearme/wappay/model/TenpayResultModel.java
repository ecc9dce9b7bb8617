package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class TenpayResultModel {
	private String token;
	private String bargainor;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBargainor() {
		return bargainor;
	}

	public void setBargainor(String bargainor) {
		this.bargainor = bargainor;
	}
}
