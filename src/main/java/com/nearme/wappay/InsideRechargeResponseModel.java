/*
 * Builds the JSON result string for an in-game recharge from the request model held in
 * SessionManager, together with the result, status and signature passed in.
 */
package com.nearme.wappay;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.util.ParameterUtil;

import java.util.HashMap;
import java.util.Map;

public class InsideRechargeResponseModel {
	
	public static  String SUCCESS="success";
	
	public static  String FAIL="fail";

	public void setUserId() {
	}

	/**
	 * Gives the same output as setResult through a second entry point.
	 */
	public static String getInsideRechargeResult(String pay_result, String pay_status, String sign) {
		return setResult(pay_result, pay_status, sign);
	}

	public static String setResult(String pay_result, String pay_status, String sign) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		// With no stored request, an empty placeholder is set in SessionManager for this call so
		// every key still gets a value, and the result is forced to "fail".
		boolean placeholder = SessionManager.insideRechargeRequestModel == null;
		if(placeholder) {
			SessionManager.insideRechargeRequestModel = new InsideRechargeRequestModel(null, new Product(), null);
			pay_result = "fail";
		}
		
		params.put("partner_id", SessionManager.insideRechargeRequestModel.getPartnerId());
		params.put("partner_order", SessionManager.insideRechargeRequestModel.getOrderNo());
		params.put("product_name", SessionManager.insideRechargeRequestModel.getProductName());
		params.put("product_describe", SessionManager.insideRechargeRequestModel.getProductDes());
		params.put("product_totle_fee", SessionManager.insideRechargeRequestModel.getProductTotalFee());
		params.put("product_count", "1");
		params.put("packageName", SessionManager.insideRechargeRequestModel.getPackageName());
		params.put("notify_url", SessionManager.insideRechargeRequestModel.getNotifyUrl());
		params.put("pay_result", pay_result);
		params.put("pay_status", pay_status);
		params.put("sign",sign);
		if(placeholder) {
			SessionManager.insideRechargeRequestModel = null;
		}
		// If mapToJson throws, the exception is dropped and the empty string is returned, so
		// callers must handle "".
		String jsonString = "";
		try {
			jsonString = ParameterUtil.mapToJson(params);
		} catch (Exception e) {
		}
		return jsonString;
	}

}
