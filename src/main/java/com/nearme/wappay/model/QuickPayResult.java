package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class QuickPayResult {
	private int resultCode;
	private String resultMsg;
	private String sign;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
