/*
 * Builds encrypted JSON bodies for creating a virtual-currency order, one from a PayRequestModel
 * and one from a RechargeRequestModel. Both fill a flat map with user, partner, package, channel,
 * IMEI, a fixed ver of 1.2 and source. When an RSA private key is set, both sign a short
 * userId/partnerId/appPackage string with it and add the signature to the map. They then serialise
 * the map to JSON and encrypt it with NearMeRsa under an embedded public key. Either method
 * returns an empty string for a null model or when serialising or encrypting fails, and neither
 * URL-encodes its output.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.AppInfo;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.RechargeRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.StringUtil;

import java.util.HashMap;

public class CreateVCurrencyOrderRequest {
	/**
	 * userId comes from SessionManager.user_ssoid and source from SessionManager.payRequestModel,
	 * not from the payRequestModel argument. getPaySignContent reads the same user_ssoid, so the
	 * signed userId matches the one sent.
	 */
	public static String getPayBody(Context context, PayRequestModel payRequestModel) {
		String request = "";
		if (payRequestModel == null) {
		} else {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("userId", SessionManager.user_ssoid);
			LogUtility.e("userId", "userId=" + SessionManager.user_ssoid);
			paramMap.put("partnerId", payRequestModel.getPartner_id());
			LogUtility.e("partnerId", "partnerId=" + payRequestModel.getPartner_id());
			paramMap.put("appPackage", payRequestModel.getPackageName());
			LogUtility.e("appPackage", "appPackage=" + payRequestModel.getPackageName());
			paramMap.put("channelId", payRequestModel.getPay_channel());
			LogUtility.e("channelId", "channelId=" + payRequestModel.getPay_channel());
			paramMap.put("imei", MobileInfoUtility.getIMEINOStr(context));
			LogUtility.e("imei", "imei=" + MobileInfoUtility.getIMEINOStr(context));
			paramMap.put("ver", "1.2");
			LogUtility.e("ver", "ver=1.2");
			paramMap.put("source", SessionManager.payRequestModel.getSource());
			LogUtility.e("source", "source=" + SessionManager.payRequestModel.getSource());
			String signStr = getPaySignContent(payRequestModel);
			LogUtility.e("signStr", "signStr=" + signStr);
			String sign = "";
			// With no private key configured, the request goes out with an empty sign instead of
			// failing.
			if (!StringUtil.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
				sign = NearMeRsa.sign(signStr, AppInfo.RSA_PRIVATE_KEY);
			}

			paramMap.put("sign", sign);
			LogUtility.e("sign", "sign=" + sign);

			try {
				request = ParameterUtil.mapToJson(paramMap);
				LogUtility.e("request", "request=" + request);
				// Uses the same embedded public key as CreateOrderRequest; here the ciphertext is
				// returned without URL-encoding.
				request = NearMeRsa.encrypt(request,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB",
						true);
				LogUtility.e("request", "request=" + request);

			} catch (Exception e) {
				e.printStackTrace();
				request = "";
			}
			LogUtility.i("errRequest", "request=" + request);
		}
		return request;
	}

	/**
	 * Takes userId and source from the model and appPackage from the context's own package name.
	 * That package name is also passed to getRechargeSignContent, so the signed package matches
	 * the one sent. Unlike the pay body, this body also carries tokenSecret.
	 */
	public static String getRechargeBody(Context context, RechargeRequestModel rechargeRequestModel) {
		String request = "";
		if (rechargeRequestModel == null) {
		} else {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("userId", rechargeRequestModel.getUserId());
			LogUtility.e("userId", "userId=" + rechargeRequestModel.getUserId());

			paramMap.put("tokenSecret", rechargeRequestModel.getTokenSecret());
			LogUtility.e("tokenSecret", "VC-order tokenSecret set");

			paramMap.put("partnerId", rechargeRequestModel.getPartnerId());
			LogUtility.e("partnerId", "partnerId=" + rechargeRequestModel.getPartnerId());

			paramMap.put("appPackage", context.getPackageName());
			LogUtility.e("appPackage", "appPackage=" + context.getPackageName());

			paramMap.put("channelId", rechargeRequestModel.getChannelId());
			LogUtility.e("channelId", "channelId=" + rechargeRequestModel.getChannelId());

			paramMap.put("imei", MobileInfoUtility.getIMEINOStr(context));
			LogUtility.e("imei", "imei=" + MobileInfoUtility.getIMEINOStr(context));

			paramMap.put("ver", "1.2");
			LogUtility.e("ver", "ver=1.2");

			paramMap.put("source", rechargeRequestModel.getSource());
			LogUtility.e("source", "source=" + rechargeRequestModel.getSource());

			String signStr = getRechargeSignContent(rechargeRequestModel, context.getPackageName());
			LogUtility.e("signStr", "signStr=" + signStr);

			String sign = "";
			if (!StringUtil.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
				sign = NearMeRsa.sign(signStr, AppInfo.RSA_PRIVATE_KEY);
			}

			paramMap.put("sign", sign);
			LogUtility.e("sign", "sign=" + sign);

			try {
				request = ParameterUtil.mapToJson(paramMap);
				// the plain request carries the token secret, so only its size is logged
				LogUtility.e("request", "request length=" + request.length());
				request = NearMeRsa.encrypt(request,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB",
						true);
				LogUtility.e("request", "request=" + request);

			} catch (Exception e) {
				e.printStackTrace();
				request = "";
			}
			LogUtility.i("errRequest", "request=" + request);
		}
		return request;
	}

	/**
	 * Covers only three of the body's fields, in a fixed order, with quoted values joined by &.
	 * For example, user_ssoid 42, partner 1001 and package com.example.app give
	 * userId="42"&partnerId="1001"&appPackage="com.example.app". A null value appears as the text
	 * null inside the quotes.
	 */
	public static String getPaySignContent(PayRequestModel payRequestModel) {
		String signContent = "";
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("userId=\"" + SessionManager.user_ssoid + "\"").append("&");
		stringBuilder.append("partnerId=\"" + payRequestModel.getPartner_id() + "\"").append("&");
		stringBuilder.append("appPackage=\"" + payRequestModel.getPackageName() + "\"");
		signContent = stringBuilder.toString();
		return signContent;
	}

	/**
	 * Uses the same format as getPaySignContent, but the user comes from the model and the package
	 * name is passed in by the caller.
	 */
	public static String getRechargeSignContent(RechargeRequestModel rechargeRequestModel, String packageName) {
		String signContent = "";
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("userId=\"" + rechargeRequestModel.getUserId() + "\"").append("&");
		stringBuilder.append("partnerId=\"" + rechargeRequestModel.getPartnerId() + "\"").append("&");
		stringBuilder.append("appPackage=\"" + packageName + "\"");
		signContent = stringBuilder.toString();
		return signContent;
	}
}
