/*
 * Asks the payment server whether a newer plugin package is available and returns its download
 * URL. checkNewUpdate has sendCheckNewUpdate wrap platform and version fields in a JSON request,
 * and sendRequest posts it through NetworkManager to the host's /x.htm path and parses the reply
 * as JSON. Every failure reaches the caller as a PayException.
 */
package com.nearme.wappay.alipayPlugin;

import android.content.Context;

import com.nearme.wappay.client.NetworkManager;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUrlHelper
{
  public static String checkNewUpdate(Context context)
    throws PayException
  {
    try
    {
      JSONObject localJSONObject = sendCheckNewUpdate("1.0.0", context);
      // If the request failed, sendCheckNewUpdate returns null and this toString call throws, so
      // the catch below still reports it as a PayException.
      LogUtility.i("com.nearme.wappay", "resp=" + localJSONObject.toString());
      if (localJSONObject.getString("needUpdate").equalsIgnoreCase("true"))
      {
        return localJSONObject.getString("updateUrl");
      }
    }
    catch (Exception localException)
    {
      throw new PayException(localException);
    }
    // Reached when needUpdate is anything other than "true" (case ignored), so an answer of no
    // update is also reported as an error.
    throw new PayException("Get Alipay.apk error");
  }

  private static JSONObject sendCheckNewUpdate(String updateVer, Context context)
  {
    JSONObject localJSONObject1 = null;
    try
    {
	localJSONObject1 = new JSONObject();
	String str1 = "action";
	String str2 = "update";
	localJSONObject1.put(str1, str2);
	JSONObject localJSONObject2 = new JSONObject();
	String str3 = "platform";
	String str4 = "android";
	localJSONObject2.put(str3, str4);
	String str5 = "version";
	localJSONObject2.put(str5, updateVer);
	String str6 = "partner";
	String str7 = "";
	localJSONObject2.put(str6, str7);
	String str8 = "data";
	localJSONObject1.put(str8, localJSONObject2);
    	String data = localJSONObject1.toString();
	JSONObject localJSONObject3 = sendRequest(data, context);
	return localJSONObject3;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
      return null;
  }

  /**
   * Any exception from sending or parsing is printed and swallowed, and null is returned in its
   * place.
   */
  private static JSONObject sendRequest(String requestData, Context context)
  {
    NetworkManager localNetworkManager = new NetworkManager(context);
    JSONObject localJSONObject = null;
    try
    {
	String str1;
      synchronized (localNetworkManager)
      {
	  String str2 = Constants.getHost() + "/x.htm";
	  str1 = localNetworkManager.SendAndWaitResponse(requestData, str2);
      }
      JSONObject localJSONObject2 = new JSONObject(str1);
      localJSONObject = localJSONObject2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
      return localJSONObject;
  }
}
