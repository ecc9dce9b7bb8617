package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class TenPayPluginResult {
	private String info;
	private String result;
	private String statusCode;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
