/*
 * Builds the JSON result for a NearMePay payment from the PayRequestModel stored in SessionManager
 * plus the code, message and signature given. getPayResult parses that JSON back into a
 * NearMePayResult.
 */
package com.nearme.wappay;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.ParameterUtil;

import java.util.HashMap;
import java.util.Map;

public class PayResponseModel {

	public void setUserId() {
	}

	/**
	 * Serializes through setResult and then parses the JSON with JsonParser, so if serialization
	 * fails, the parser receives the empty string.
	 */
	public static NearMePayResult getPayResult(int pay_resultCode, String pay_resultMsg, String sign) {
		return JsonParser.getNearMePayResult(setResult(pay_resultCode, pay_resultMsg, sign));
	}

	public static String setResult(int pay_resultCode, String pay_resultMsg, String sign) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		// With no stored request, an empty PayRequestModel is created and the message is forced to
		// "fail". The model stays in SessionManager afterwards, so a later call finds it non-null
		// and keeps its own message.
		if(SessionManager.payRequestModel == null) {
			SessionManager.payRequestModel = new PayRequestModel(null,new GoodsInfo(),null);
			pay_resultMsg = "fail";
		}
		
		params.put("partner_id", SessionManager.payRequestModel.getPartner_id());
		params.put("package_name", SessionManager.payRequestModel.getPackageName());
		params.put("notify_url", SessionManager.payRequestModel.getNotify_url());
		params.put("pay_resultCode", String.valueOf(pay_resultCode));
		params.put("pay_resultMsg", pay_resultMsg);
		params.put("goods_order", SessionManager.payRequestModel.getGoodsOrderNo());
		params.put("goods_name", SessionManager.payRequestModel.getGoodsName());
		params.put("goods_describe", SessionManager.payRequestModel.getGoodsDescribe());
		params.put("goods_price", SessionManager.payRequestModel.getGoodsPrice());
		params.put("goods_num",String.valueOf(SessionManager.payRequestModel.getGoodsNum()));
		params.put("sign",sign);
		// A mapToJson exception is dropped and the empty string is returned.
		String jsonString = "";
		try {
			jsonString = ParameterUtil.mapToJson(params);
		} catch (Exception e) {
		}
		return jsonString;
	}

}
