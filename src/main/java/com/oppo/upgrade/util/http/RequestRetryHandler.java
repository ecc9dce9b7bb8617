/*
 * Decides whether HttpClient runs a request again after an IOException. A request runs at most
 * three times. Below that limit, a no-response failure is always retried and an SSL handshake
 * failure never is. Any other failure is retried only when the request carries no entity.
 */
package com.oppo.upgrade.util.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler implements HttpRequestRetryHandler {
    RequestRetryHandler() {
    }

    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount is the number of executions so far: failures one and two can be retried,
        // and the third stops.
        if(executionCount >= 3) {
            return false;
        } else if(exception instanceof NoHttpResponseException) {
            return true;
        } else if(exception instanceof SSLHandshakeException) {
            return false;
        } else {
            HttpRequest request = (HttpRequest)context.getAttribute("http.request");
            // The POST built by UpgradeHttpClient encloses an entity, so it is resent only after
            // NoHttpResponseException.
            return !(request instanceof HttpEntityEnclosingRequest);
        }
    }
}
