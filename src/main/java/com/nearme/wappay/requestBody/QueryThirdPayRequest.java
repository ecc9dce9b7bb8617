/*
 * Builds the encrypted body for querying a third-party payment. It takes partner code, partner
 * order and package from the given model, adds the system order and pay type held in
 * SessionManager, converts them to JSON and encrypts the result with the public key written into
 * the method.
 */
package com.nearme.wappay.requestBody;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.ParameterUtil;

import java.util.HashMap;

public class QueryThirdPayRequest {
	/**
	 * 设置请求body
	 */
	public static String getBody(InsideRechargeRequestModel tempRequestModel) {
		// The model is not null-checked, so callers must pass a non-null one; if the JSON
		// conversion throws, the exception is ignored and an empty string is returned.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("partner_code", tempRequestModel.getPartnerId());
		map.put("partner_order", tempRequestModel.getOrderNo());
		// system_order(系统流水单号)
		map.put("system_order", SessionManager.system_request_id);
		map.put("appPackage", tempRequestModel.getPackageName());
		map.put("payType", String.valueOf(SessionManager.pay_type));
		String request = "";
		try {
			request = ParameterUtil.mapToJson(map);
			// 发起请求的接口body
			LogUtility.d("com.nearme.pay", "query_request=" + request);
			// 公钥
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj"
					+ "4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjc"
					+ "YTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
			request = NearMeRsa.encrypt(request, publicKey, true);
		} catch (Exception e) {
		}
		return request;
	}
}
