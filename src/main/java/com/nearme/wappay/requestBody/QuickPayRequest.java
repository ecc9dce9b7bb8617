/*
 * Builds the encrypted body of a quick-pay request from a pay model, session state and device
 * information. getBody fills a map with product, price, partner and device fields and takes a
 * quoted key=value string of a subset of them from getSignContent. It signs that string with the
 * configured private key, then converts the map to JSON and encrypts it with the public key
 * written into the method. The price and ssoid are derived the same way in both methods, so the
 * signed values equal the ones sent.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.AppInfo;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.HelpUtil;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.StringUtil;

import java.util.HashMap;

public class QuickPayRequest {
	/**
	 * 设置请求body
	 */
	public static String getBody(Context context, PayRequestModel model) {
		if (model == null) {
			return "";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// ssoid comes from SessionManager.user_ssoid, not the model, both here and in the signed
		// string.
		map.put("ssoid", SessionManager.user_ssoid);
		LogUtility.e("ssoid", "ssoid=" + SessionManager.user_ssoid);

		// The goods price passes through convertYuanToFen and then formatPrice; getSignContent
		// repeats exactly this chain, so the signed price equals the one sent.
		String price = HelpUtil.formatPrice(HelpUtil.convertYuanToFen(model
				.getGoodsPrice()));
		map.put("price", price);
		LogUtility.e("price", "price=" + price);

		map.put("productDesc", model.getGoodsDescribe());
		LogUtility.e("productDesc", "productDesc=" + model.getGoodsDescribe());

		map.put("productName", model.getGoodsName());
		LogUtility.e("productName", "productName=" + model.getGoodsName());

		map.put("count", String.valueOf(model.getGoodsNum()));
		LogUtility.e("count", "count=" + String.valueOf(model.getGoodsNum()));

		map.put("appPackage", model.getPackageName());
		LogUtility.e("appPackage", "appPackage=" + model.getPackageName());

		map.put("partnerId", model.getPartner_id());
		LogUtility.e("partnerId", "partnerId=" + model.getPartner_id());

		map.put("attach", "");
		LogUtility.e("attach", "attach=");

		// 获取到签名Str(未签名)
		String signStr = getSignContent(model);
		LogUtility.e("signStr", "signStr=" + signStr);
		// 签名
		String sign = "";
		// Without a configured private key, sign is sent as an empty string.
		if (!StringUtil.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
			sign = NearMeRsa.sign(signStr, AppInfo.RSA_PRIVATE_KEY);
		}
		// 保存签名
		map.put("sign", sign);
		LogUtility.e("sign", "sign=" + sign);

		map.put("imei", MobileInfoUtility.getIMEINOStr(context));
		LogUtility.e("imei", "imei=" + MobileInfoUtility.getIMEINOStr(context));

		String callBackUrl = "";
		// callBackUrl falls back to an empty string when no notify URL is configured.
		if(!StringUtil.isEmpty(AppInfo.NOTIFY_URL)){
			callBackUrl = AppInfo.NOTIFY_URL;
		}
		map.put("callBackUrl", callBackUrl);
		LogUtility.e("callBackUrl", "callBackUrl=" + callBackUrl);

		map.put("partnerOrder", model.getGoodsOrderNo());
		LogUtility.e("partnerOrder",
				"partnerOrder=" + model.getGoodsOrderNo());

		map.put("model", MobileInfoUtility.getMobileModel());
		LogUtility.e("model", "model=" + MobileInfoUtility.getMobileModel());

		map.put("channelId", model.getPay_channel());
		LogUtility.e("channelId", "channelId=" + model.getPay_channel());
		
		// ver is always the fixed value 1.2.
		map.put("ver", "1.2");
		LogUtility.e("ver", "ver=1.2");
		
		// source is read from SessionManager.payRequestModel rather than the model argument, so
		// that session model must be non-null when this runs.
		map.put("source", SessionManager.payRequestModel.getSource());
		LogUtility.e("source", "source=" + SessionManager.payRequestModel.getSource());
		

		String request = "";
		try {
			request = ParameterUtil.mapToJson(map);
			LogUtility.e("request", "request=" + request);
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
	 * 获取签名内容
	 */
	public static String getSignContent(PayRequestModel model) {
		String ssoid = "ssoid=\"" + SessionManager.user_ssoid + "\"&";
		String packageName = "appPackage=\"" + model.getPackageName() + "\"&";
		String partnerId = "partnerId=\"" + model.getPartner_id() + "\"&";
		String partnerOrder = "partnerOrder=\"" + model.getGoodsOrderNo()
				+ "\"&";
		String productName = "productName=\"" + model.getGoodsName() + "\"&";
		String productDesc = "productDesc=\"" + model.getGoodsDescribe()
				+ "\"&";
		String price = "price=\""
				+ HelpUtil.formatPrice(HelpUtil.convertYuanToFen(model
						.getGoodsPrice())) + "\"&";
		String count = "count=\"" + model.getGoodsNum() + "\"";

		String signStr = ssoid + packageName + partnerId + partnerOrder
				+ productName + productDesc + price + count;
		return signStr;

	}
}
