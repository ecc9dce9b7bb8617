/*
 * Stand-in for the Weibo open API client's request helper (com.weibo.net), an outside library.
 * Only the member the code calls: choosing the authorization header style.
 */
package com.weibo.net;

public class Utility {

    private static Oauth2AccessTokenHeader authorization;

    public static void setAuthorization(Oauth2AccessTokenHeader header) {
        authorization = header;
    }
}
