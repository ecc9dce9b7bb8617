/*
 * Receiver for request outcomes: either a parsed JSON result or an integer failure code.
 */
package com.nearme.ucplugin.client;

import org.json.JSONObject;

public abstract interface ResultCallback {

  public abstract void onFailure(int code);

  public abstract void onSuccess(JSONObject result);
}
