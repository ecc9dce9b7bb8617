/*
 * Holder for one HTTP reply's status code, body text and result code.
 */
package com.oppo.upgrade.util.http;

public class HttpResult {
    public String body = "";
    public int resultCode = -1;
    public int statusCode = 0;
    public HttpResult(){
    }
}
