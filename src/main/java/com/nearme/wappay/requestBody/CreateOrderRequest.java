/*
 * Builds the encrypted body and the HTTP headers for an order request. getBody gathers order
 * fields from an InsideRechargeRequestModel, session values from SessionManager and device
 * details, and puts them in a flat map. It then serialises the map to JSON, encrypts the JSON with
 * NearMeRsa under an embedded public key and URL-encodes the result. getHeaderMap separately
 * supplies the interface version and device details as headers.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.PluginUtil;
import com.nearme.wappay.util.SystemInfoHelpeUtil;
import com.nearme.wappay.util.TradeNoUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class CreateOrderRequest {
	/**
	 * Returns an empty string for a null model, or when serialising, encrypting or encoding
	 * throws, so callers get "" rather than an exception. Besides building the body, it records
	 * the order number in SessionManager.partner_request_id.
	 */
	public static String getBody(Context context, InsideRechargeRequestModel insideRechargeRequestModel) {
		int pluginType = PluginUtil.getPluginType(context);
		String request = "";
		if (insideRechargeRequestModel == null) {
		} else {
			String partnerOrder = insideRechargeRequestModel.getOrderNo();
			String productName = insideRechargeRequestModel.getProductName();
			String price = String.valueOf(insideRechargeRequestModel.getProductTotalFee());

			String productDesc = insideRechargeRequestModel.getProductDes();
			String payType = insideRechargeRequestModel.getPayType();
			String token = insideRechargeRequestModel.getToken();
			String tokenSecret = insideRechargeRequestModel.getTokenSecret();
			String rate = insideRechargeRequestModel.getRate();
			String currencyName = insideRechargeRequestModel.getCurrencyName();
			String payAmount = insideRechargeRequestModel.getPayAmount();
			String appPackage = insideRechargeRequestModel.getPackageName();
			String appVersion = insideRechargeRequestModel.getAppVersion();
			String partnerCode = SessionManager.create_vc_partner_id;
			LogUtility.e("partnerId", "partnerId=" + SessionManager.create_vc_partner_id);

			String notifyUrl = insideRechargeRequestModel.getNotifyUrl();
			String operateTime = TradeNoUtil.getTime();
			String sign = SessionManager.start_recharge_plugin_sign;
			LogUtility.e("SessionManager.start_recharge_plugin_sign", "sign=" + sign);
			String ssoid = SessionManager.getUid();
			String imei = TradeNoUtil.getIMEINO(context);
			String phone = MobileInfoUtility.getPhoneNo(context);

			HashMap<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("partner_order", partnerOrder);
			paramMap.put("price", price);
			paramMap.put("product_desc", productDesc);
			paramMap.put("productName", productName);
			paramMap.put("payType", payType);

			LogUtility.i("BBB", "payType" + payType);
			paramMap.put("token", token);
			LogUtility.e("BBB", "token set");
			paramMap.put("tokenSecret", tokenSecret);
			LogUtility.i("BBB", "tokenSecrect set");
			paramMap.put("rate", rate);
			LogUtility.i("BBB", "rate" + rate);
			paramMap.put("currencyName", currencyName);
			LogUtility.i("BBB", "currencyName" + currencyName);
			paramMap.put("payAmount", payAmount);
			LogUtility.i("BBB", "payAmount" + payAmount);
			// count and virtual are fixed at "1" for every body built here.
			paramMap.put("count", "1");
			paramMap.put("appPackage", appPackage);
			paramMap.put("appVersion", appVersion);
			paramMap.put("partner_code", partnerCode);
			paramMap.put("notify_url", notifyUrl);
			paramMap.put("operateTime", operateTime);
			paramMap.put("sign", sign);
			paramMap.put("ssoid", ssoid);
			paramMap.put("imei", imei);
			paramMap.put("mobileNumber", phone);
			paramMap.put("plugin", String.valueOf(pluginType));
			paramMap.put("channelId", SessionManager.payChannel);
			paramMap.put("virtual", "1");

			// onlyRecharge is always sent, as "1" or "0", taken from the session flag.
			if (SessionManager.onlyRecharge) {
				paramMap.put("onlyRecharge", "1");
				LogUtility.e("onlyRecharge", "onlyRecharge=1");

			} else {
				paramMap.put("onlyRecharge", "0");
				LogUtility.e("onlyRecharge", "onlyRecharge=0");
			}
			// Stored before encryption, so the session keeps this order number even when the body
			// later comes back empty.
			SessionManager.partner_request_id = partnerOrder;
			try {
				request = ParameterUtil.mapToJson(paramMap);
				// the plain request carries the token and its secret, so only its size is logged
				LogUtility.e("payRequest", "request length=" + request.length());
				// The key is a base64 public key embedded in the code; CreateVCurrencyOrderRequest
				// uses the same string.
				request = NearMeRsa.encrypt(request,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB",
						true);
				// The ciphertext is URL-encoded as the last step; the single-argument
				// URLEncoder.encode uses the platform default charset.
				request = URLEncoder.encode(request);
			} catch (Exception e) {
				request = "";
			}

		}
		return request;
	}
	
	/**
	 * Unlike getBody, this method has no null check, so a null model throws NullPointerException
	 * on its first use. The headers carry the interface version from the model, plus the device
	 * model, IMEI, APN type, OS version and manufacturer from the device helpers. The manufacturer
	 * is sent but not logged.
	 */
	public static HashMap<String, String> getHeaderMap(Context context, InsideRechargeRequestModel insideRechargeRequestModel) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("interfaceVer", insideRechargeRequestModel.getInterfaceVersion());
		headers.put("model", SystemInfoHelpeUtil.getModel());
		headers.put("imei", MobileInfoUtility.getIMEINO(context));
		String apnType = MobileInfoUtility.getApnTypeStr(context);
		headers.put("apnType", apnType);
		String osVersion = SystemInfoHelpeUtil.getSDKVersionStr();
		headers.put("osVersion", osVersion);
		headers.put("manufacturer", SystemInfoHelpeUtil.getManufacture());
		LogUtility.d("header", "interfaceVer=" + insideRechargeRequestModel.getInterfaceVersion());
		LogUtility.d("header", "model=" + MobileInfoUtility.getMobileModel());
		LogUtility.d("header", "imei=" + MobileInfoUtility.getIMEINO(context));
		LogUtility.d("header", "apnType=" + apnType);
		LogUtility.d("header", "osVersion=" + osVersion);
		return headers;
	}
}
