/*
 * Builds the encrypted body that reports an error code and message. It adds the interface version
 * from the session's inside-recharge model and the device model, imei and APN type, converts them
 * to JSON and encrypts the result with the public key written into the method. No signature is
 * attached.
 */
package com.nearme.wappay.requestBody;

import android.content.Context;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.UploadErrModel;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.ParameterUtil;

import java.util.HashMap;

public class UploadErrMsgRequest {
	/**
	 * 设置请求body
	 */
	public static String getBody(Context context, UploadErrModel model) {
		// A null model returns null, not the empty string the other request builders return, so
		// callers must handle null.
		if (model == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("errCode", model.getErrCode());
		map.put("errMsg", model.getErrMsg());
		// SessionManager.insideRechargeRequestModel must be non-null here, or this line throws
		// before any encryption happens.
		map.put("interfaceVer", SessionManager.insideRechargeRequestModel.getInterfaceVersion());
		map.put("model", MobileInfoUtility.getMobileModel());
		map.put("imei", MobileInfoUtility.getIMEINO(context));
		map.put("apnType", String.valueOf(MobileInfoUtility.getApnType(context)));
		String request = "";
		try {
			//获取到所有的请求参数请求str
			request = ParameterUtil.mapToJson(map);
			// 公钥
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj"
					+ "4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjc"
					+ "YTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
			request = NearMeRsa.encrypt(request, publicKey, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtility.i("errRequest", "request=" + request);
		return request;
	}
}
