/*
 * Assembles payment payloads: getOrderInfo turns an order model plus device and session values
 * into JSON members without the surrounding braces. getBody wraps a member string of that form in
 * braces, appends the pay password and the session pay type, and encrypts the result with the
 * public key written into the method.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.TradeNoUtil;

import java.util.HashMap;

public class PayRequest {
	/**
	 * 设置请求body
	 */
	public static String getBody(Context context, String payPwd, String content) {
		// content must already be one or more JSON members with no braces, since a comma is always
		// placed after it; for content "a":"1", payPwd x and pay type 2 the plain body is
		// {"a":"1","payPwd":"x","payType":"2"}.
		String payPwdStr = ",\"payPwd\":\"" + payPwd + "\",";
		String payTypeStr = "\"payType\":\"" + SessionManager.pay_type + "\"}";

		String payBody = "{" + content + payPwdStr + payTypeStr;
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj"
				+ "4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjc"
				+ "YTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
		return NearMeRsa.encrypt(payBody, publicKey, true);
	}

	public static String getOrderInfo(Context context, InsideRechargeRequestModel model) {
		if (model == null) {
			return "";
		}
		String partner_order = model.getOrderNo();
		String productName = model.getProductName();
		String price = String.valueOf(model.getProductTotalFee());
		String productDes = model.getProductDes();
		String packageName = model.getPackageName();
		String partnerId = model.getPartnerId();
		String notifyUrl = model.getNotifyUrl();
		String operateTime = TradeNoUtil.getTime();
		// The signature is taken from the model as given; this method signs nothing itself.
		String sign = model.getSign();
		// ssoid and, further down, system_order come from SessionManager rather than the model, so
		// they reflect session state at the moment of the call.
		String ssoid = SessionManager.getUid();
		String imei = TradeNoUtil.getIMEINO(context);
		String mobileNumber = MobileInfoUtility.getPhoneNo(context);

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("partner_order", partner_order);
		map.put("price", price);
		map.put("product_desc", productDes);
		map.put("productName", productName);
		// count is always sent as 1, whatever the model holds.
		map.put("count", "1");
		map.put("appPackage", packageName);
		map.put("partner_code", partnerId);
		map.put("notify_url", notifyUrl);
		map.put("operateTime", operateTime);
		map.put("sign", sign);
		map.put("ssoid", ssoid);
		map.put("imei", imei);
		map.put("mobileNumber", mobileNumber);
		map.put("system_order", SessionManager.system_request_id);
		String orderInfo = "";
		try {
			orderInfo = ParameterUtil.mapToJson(map);
			// 截断{}
			orderInfo = orderInfo.substring(1, orderInfo.length() - 1);

			// If the JSON conversion throws, the exception is ignored and the empty orderInfo is
			// returned.
			LogUtility.d("com.nearme.pay", "request=" + orderInfo);
		} catch (Exception e) {
		}

		return orderInfo;
	}
}
