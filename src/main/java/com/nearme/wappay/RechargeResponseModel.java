/*
 * Builds a recharge result by putting the result code, message and balance into a map, turning the
 * map into JSON with ParameterUtil, and parsing that JSON back into a NearMeRechargeResult.
 */
package com.nearme.wappay;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.ParameterUtil;

import java.util.HashMap;
import java.util.Map;

public class RechargeResponseModel {
	
	
	public static NearMeRechargeResult getRechargeResult(int resultCode,String resultMsg,String balance) {
		return JsonParser.getNearMeRecargeResult(RechargeResponseModel.setResult(resultCode,resultMsg,balance));
	}
	
	public static String setResult(int resultCode,String resultMsg,String resultString) {

		Map<String, String> mapParam = new HashMap<String, String>();

		// As a side effect, a request model with the default partner id is created in the session
		// if none exists yet.
		if (SessionManager.rechargeRequestModel == null) {
			SessionManager.rechargeRequestModel = new RechargeRequestModel();
		}
		mapParam.put("resultCode", String.valueOf(resultCode));
		mapParam.put("resultMsg", resultMsg);
		mapParam.put("balance", resultString);
		
		// If mapToJson throws, the empty string is returned and then handed to the parser.
		String json = "";

		try {
			json = ParameterUtil.mapToJson(mapParam);
		} catch (Exception ex) {

		}

		return json;
	}

}
