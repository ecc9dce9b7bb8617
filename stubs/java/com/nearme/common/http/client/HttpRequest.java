/*
 * Stand-in for the NearMe common library's request type (com.nearme.common.http.client.HttpRequest).
 * Only its method enum, which the push SDK (com.nearme.mcs) passes to HttpManager.sendSync.
 */
package com.nearme.common.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
