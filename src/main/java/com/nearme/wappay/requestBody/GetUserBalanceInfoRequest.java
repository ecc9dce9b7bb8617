/*
 * Builds an encrypted request body carrying ssoid, tokenSecret, appPackage and partnerId, from
 * either a pay model or a recharge model. Each body method puts the four values into a map and
 * builds a quoted key=value string of the same four values through its matching sign-content
 * method. It signs that string with the configured private key and stores the result under "sign".
 * It then converts the map to JSON and encrypts it with the public key written into the method.
 * The two paths differ only in where the values come from: the recharge path takes the package
 * name from the Context rather than from the model.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.AppInfo;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.RechargeRequestModel;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.StringUtil;

import java.util.HashMap;

public class GetUserBalanceInfoRequest {

	/**
	 * 获取查询充值支付基本参数
	 */
	public static String getPayBody(Context context, PayRequestModel model)  {
		// A null model yields an empty string, before any map or signature work is done.
		if (model == null) {
			return "";
		}

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ssoid", model.getToken());
		LogUtility.e("ssoid", "ssoid=" + model.getToken());

		map.put("tokenSecret", model.getTokenSecret());

		map.put("appPackage", model.getPackageName());
		LogUtility.e("appPackage", "appPackage=" + model.getPackageName());

		map.put("partnerId", model.getPartner_id());
		LogUtility.e("partnerId", "partnerId=" + model.getPartner_id());

		// 获取到签名Str(未签名)
		String signStr = getPaySignContent(model);
		// 签名
		String sign = "";
		// When no private key is configured, sign stays an empty string and is still sent under
		// the "sign" key.
		if (!StringUtil.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
			sign = NearMeRsa.sign(signStr, AppInfo.RSA_PRIVATE_KEY);
		}
		// 保存签名
		map.put("sign", sign);
		LogUtility.e("sign", "sign=" + sign);

		String request = "";
		try {
			// If the JSON conversion throws, the catch only prints the stack trace and the empty
			// string set just above is returned.
			request = ParameterUtil.mapToJson(map);

			// 公钥
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj"
					+ "4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjc"
					+ "YTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
			request = NearMeRsa.encrypt(request, publicKey, true);
			LogUtility.e("request", "request=" + request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtility.i("errRequest", "request=" + request);
		return request;
	}

	/**
	 * Values are joined in the fixed order ssoid, tokenSecret, appPackage, partnerId, each wrapped
	 * in double quotes and separated by &. For token a, secret b, package p and partner 7 the
	 * result is ssoid="a"&tokenSecret="b"&appPackage="p"&partnerId="7". A null getter value
	 * appears as the text null. The model must be non-null, which getPayBody checks before
	 * calling.
	 */
	public static String getPaySignContent(PayRequestModel model) {
		String ssoid = "ssoid=\"" + model.getToken() + "\"&";
		String tokenSecret = "tokenSecret=\"" + model.getTokenSecret() + "\"&";
		String appPackage = "appPackage=\"" + model.getPackageName() + "\"&";
		String partnerId = "partnerId=\"" + model.getPartner_id() + "\"";

		String signStr = ssoid + tokenSecret + appPackage + partnerId;
		return signStr;
	}

	/**
	 * 获取查询充值支付基本参数
	 */
	public static String getRechargeBody(Context context, RechargeRequestModel model) {
		if (model == null) {
			return "";
		}
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ssoid", model.getUserId());
		LogUtility.e("ssoid", "ssoid=" + model.getUserId());

		map.put("tokenSecret", model.getTokenSecret());

		// The package name comes from the Context here, not the model, and the same value is
		// passed to getRechargeSignContent so the signed string matches the map entry.
		map.put("appPackage", context.getPackageName());
		LogUtility.e("appPackage", "appPackage=" + context.getPackageName());

		map.put("partnerId", model.getPartnerId());
		LogUtility.e("partnerId", "partnerId=" + model.getPartnerId());

		// 获取到签名Str(未签名)
		String signStr = getRechargeSignContent(model, context.getPackageName());
		// 签名
		String sign = "";
		if (!StringUtil.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
			sign = NearMeRsa.sign(signStr, AppInfo.RSA_PRIVATE_KEY);
		}
		// 保存签名
		map.put("sign", sign);
		LogUtility.e("sign", "sign=" + sign);

		String request = "";
		try {
			request = ParameterUtil.mapToJson(map);
			// 公钥
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj"
					+ "4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjc"
					+ "YTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
			request = NearMeRsa.encrypt(request, publicKey, true);
			LogUtility.e("request", "request=" + request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtility.i("errRequest", "request=" + request);
		return request;
	}

	/**
	 * Same layout as getPaySignContent, but the package comes from the argument; getRechargeBody
	 * passes the Context's package name so it matches the appPackage entry it sends.
	 */
	public static String getRechargeSignContent(RechargeRequestModel model, String appPackage) {
		String ssoid = "ssoid=\"" + model.getUserId() + "\"&";
		String tokenSecret = "tokenSecret=\"" + model.getTokenSecret() + "\"&";
		String packageName = "appPackage=\"" + appPackage + "\"&";
		String partnerId = "partnerId=\"" + model.getPartnerId() + "\"";

		String signStr = ssoid + tokenSecret + packageName + partnerId;
		return signStr;
	}

}
