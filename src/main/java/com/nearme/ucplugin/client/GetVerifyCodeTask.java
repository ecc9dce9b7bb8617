/*
 * Asks the server to send a verification code to a mobile number. The request is a JSON object
 * holding the mobile, passed through RsaSigner.encrypt with the embedded key string. The reply is
 * a JSON envelope: RsaSigner.verify checks its response field against its sign field with the same
 * key, then the response is Base64-decoded into the result JSON. A result of 1001 goes to
 * onSuccess; any other result code goes to onFailure unchanged, and a bad signature or a parse
 * error gives -2.
 */
package com.nearme.ucplugin.client;

import android.util.Base64;

import com.nearme.ucplugin.util.LogUtil;
import com.nearme.ucplugin.util.RsaSigner;
import com.nearme.ucplugin.util.AppConfig;

import org.json.JSONObject;

class GetVerifyCodeTask extends SessionManager.RequestTask {
  private final String mobile;
  
  private final ResultCallback resultCallback;

  final SessionManager manager;

	GetVerifyCodeTask(SessionManager manager, ResultCallback callback, String mobile, ResultCallback resultCallback) {
		// RequestTask is an inner class of SessionManager, so the enclosing manager has to be
		// supplied through this qualified super call.
		manager.super(callback);
		this.manager = manager;
	    this.mobile = mobile;
	    this.resultCallback = resultCallback;

	  }

  @Override
  public String buildRequestBody() {
    try {
      JSONObject requestObject = new JSONObject();
      requestObject.put("mobile", this.mobile);
      return RsaSigner.encrypt(requestObject.toString(),
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    // An empty body comes back if building or encryption throws, and the base task still posts it.
    return "";
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject responseObject = new JSONObject(response);
      String responseStr = responseObject.getString("response");
      String sign = responseObject.getString("sign");
      boolean ok = RsaSigner.verify(responseStr, sign,
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB");
      if (!ok) {
        LogUtil.log("ucplugin", "get verify code fail");
        this.resultCallback.onFailure(-2);
        return;
      }
      byte[] decodeBuffer = Base64.decode(responseStr, Base64.DEFAULT);
      responseStr = new String(decodeBuffer, "UTF-8");
      JSONObject resultObject = new JSONObject(responseStr);
      int i = Integer.parseInt(resultObject.getString("result"));
      if (1001 == i)
        this.resultCallback.onSuccess(resultObject);
      else
        this.resultCallback.onFailure(i);
      // Without this return, the -2 failure below would also fire after a result had already been
      // delivered.
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    this.resultCallback.onFailure(-2);
  }

  @Override
  public String getUrl() {
    return AppConfig.NEAR_ME_URL + "NearMeRegReqCode";
  }
}
