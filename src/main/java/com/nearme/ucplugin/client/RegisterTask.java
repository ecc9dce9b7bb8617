/*
 * Registers an account from a mobile number, password, verification code and user-source number.
 * PasswordEncoder.encode combines the mobile and password. PasswordEncoder.encrypt over the mobile
 * followed by that encoded value gives the ciphertext field. The whole JSON then goes through
 * RsaSigner.encrypt with the embedded key string. Replies are handled like the verification-code
 * request: signature check, Base64 decode, then result 1001 to onSuccess and any other code to
 * onFailure.
 */
package com.nearme.ucplugin.client;

import android.util.Base64;

import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.PasswordEncoder;
import com.nearme.ucplugin.util.RsaSigner;

import org.json.JSONObject;

class RegisterTask extends SessionManager.RequestTask {
  private final String mobile;
  private final String password;
  private final String verifyCode;
  private final int userFrom;
  private final ResultCallback resultCallback;

  final SessionManager manager;
  
  RegisterTask(SessionManager manager, ResultCallback callback, String mobile, String password, String verifyCode, int userFrom, ResultCallback resultCallback) {
    manager.super(callback);
    this.manager = manager;
    this.mobile = mobile;
    this.password = password;
    this.verifyCode = verifyCode;
    this.userFrom = userFrom;
    this.resultCallback = resultCallback;
  }

  @Override
  public String buildRequestBody() {
    try {
      
      // The same encoded value is used both as the password field and inside the ciphertext input,
      // so the two stay consistent.
      String encode = PasswordEncoder.encode( this.mobile, this.password);
      String ciphertext = PasswordEncoder.encrypt(this.mobile + encode);
      JSONObject requestObject = new JSONObject();
      requestObject.put("mobile", this.mobile);
      requestObject.put("password", encode);
      requestObject.put("ciphertext", ciphertext);
      requestObject.put("verifyCode", this.verifyCode);
      // userfrom is put as an int, so it is serialized as a JSON number, not a string.
      requestObject.put("userfrom", this.userFrom);
      return RsaSigner.encrypt(requestObject.toString(),
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return "";
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject responseObject = new JSONObject(response);
      String responseStr = responseObject.getString("response");
      String sign = responseObject.getString("sign");
      if (RsaSigner.verify(responseStr, sign,
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB")) {
        byte[] decodeBuffer = Base64.decode(responseStr, Base64.DEFAULT);
          responseStr = new String(decodeBuffer, "UTF-8");
          JSONObject resultObject = new JSONObject(responseStr);
          int resultCode = Integer.parseInt(resultObject.getString("result"));
          if (1001 == resultCode)
            this.resultCallback.onSuccess(resultObject);
          else
            this.resultCallback.onFailure(resultCode);
      } else {
        // A signature mismatch is reported as -2, the same code a parse failure gets.
        this.resultCallback.onFailure(-2);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      // The failure call sits inside the catch here, so the success path needs no early return to
      // avoid a second callback.
      resultCallback.onFailure(-2);
    }
  }

  @Override
  public String getUrl() {
    return AppConfig.NEAR_ME_URL + "NearMeRegUser";
  }
}
