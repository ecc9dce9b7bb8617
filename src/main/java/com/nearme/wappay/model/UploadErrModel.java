package com.nearme.wappay.model;

/**
 * 上报给支付服务器的错误：错误码和错误信息
 */
public class UploadErrModel {
	private String errCode;
	private String errMsg;

	public UploadErrModel(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
