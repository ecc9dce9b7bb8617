/*
 * Stand-in for the Weibo open API client's access token (com.weibo.net), an outside library.
 * Holds the token and secret it is given.
 */
package com.weibo.net;

public class AccessToken {

    private final String token;
    private final String secret;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
