package com.nearme.wappay.model;

/**
 * 支付服务器返回的token错误（XML中的code、sub_code、msg、detail），由XMLParser填写
 */
public class ErrorCode {
	private String code;
	private String subCode;
	private String msg;
	private String detail;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSubCode() {
		return subCode;
	}

	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
