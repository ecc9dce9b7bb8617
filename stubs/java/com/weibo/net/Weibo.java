/*
 * Stand-in for the Weibo open API client (com.weibo.net), an outside library the settings screen
 * uses to follow the market's Weibo account. Only the members the code calls. No Weibo server can
 * be reached here, so request() fails the way an unreachable server would.
 */
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

public class Weibo {

    public static final String SERVER = "https://api.weibo.com/2/";

    private static Weibo instance;
    private static String appKey = "";
    private String appSecret = "";
    private AccessToken accessToken;

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setupConsumerConfig(String consumerKey, String consumerSecret) {
        appKey = consumerKey;
        appSecret = consumerSecret;
    }

    public void setAccessToken(AccessToken token) {
        this.accessToken = token;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String request(Context context, String url, WeiboParameters params, String httpMethod, AccessToken token)
            throws IOException {
        throw new IOException("Weibo server not available: " + httpMethod + " " + url);
    }
}
