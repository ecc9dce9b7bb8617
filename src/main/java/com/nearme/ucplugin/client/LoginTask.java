/*
 * Logs a user in. The body is plain JSON holding the login name, the HashUtils.md5 string of the
 * password bytes, the app key, and a HashUtils.sign value keyed by the app secret. The reply is
 * parsed directly, with no envelope or signature check. A resultCode of 1001 calls onSuccess with
 * the whole reply, other codes go to onFailure, and parse errors give -2.
 */
package com.nearme.ucplugin.client;

import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.HashUtils;

import org.json.JSONObject;

class LoginTask extends SessionManager.RequestTask {

  private final String password;
  
  private final String loginName;
  
  private final ResultCallback resultCallback;

  final SessionManager manager;
  
  LoginTask(SessionManager manager, ResultCallback callback, String password, String loginName, ResultCallback resultCallback) {
	manager.super(callback);
	this.manager = manager;
    this.password = password;
    this.loginName = loginName;
    this.resultCallback = resultCallback;
  }

  @Override
  public String buildRequestBody() {
    try {
      JSONObject requestObject = new JSONObject();
      String md5password = HashUtils.md5(this.password.getBytes());
      // The signed input is the plain concatenation of app key, login name and password hash, with
      // no separators; the server must rebuild it in the same order.
      String sign = HashUtils.sign(AppConfig.APP_KEY + this.loginName
          + md5password, AppConfig.APP_SECRET);
      requestObject.put("loginName", this.loginName);
      requestObject.put("passWord", md5password);
      requestObject.put("appKey", AppConfig.APP_KEY);
      requestObject.put("sign", sign);
      return requestObject.toString();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return "";
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject responseObject = new JSONObject(response);
      int i = Integer.parseInt(responseObject.getString("resultCode"));
      if (1001 == i)
        this.resultCallback.onSuccess(responseObject);
      else
        this.resultCallback.onFailure(i);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    this.resultCallback.onFailure(-2);
  }

  @Override
  public String getUrl() {
    return AppConfig.BASE_URL + "loging";
  }
}
