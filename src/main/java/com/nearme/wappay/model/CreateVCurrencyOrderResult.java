package com.nearme.wappay.model;

/**
 * 支付服务器应答中的字段，由JsonParser填写
 */
public class CreateVCurrencyOrderResult {
	private int resultCode;
	private String resultMsg;
	private String systemOrder;
	private String callBackUrl;
	private String currencyName;
	private String rate;
	private String partnerId;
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

	public String getSystemOrder() {
		return systemOrder;
	}

	public void setSystemOrder(String systemOrder) {
		this.systemOrder = systemOrder;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
