/*
 * Stand-in for the Weibo open API client's OAuth 2 authorization header factory (com.weibo.net),
 * an outside library. It only marks which header style requests use.
 */
package com.weibo.net;

public class Oauth2AccessTokenHeader {
}
