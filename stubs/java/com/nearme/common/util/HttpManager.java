/*
 * Stand-in for the NearMe common library's HTTP client (com.nearme.common.util.HttpManager), which
 * the push SDK (com.nearme.mcs) uses to post its requests. Only the members the SDK calls: sendSync
 * sends the body entity with HttpURLConnection and hands back the response body; shutdown closes
 * the connection.
 */
package com.nearme.common.util;

import com.nearme.common.exception.HttpException;
import com.nearme.common.http.RequestParams;
import com.nearme.common.http.ResponseStream;
import com.nearme.common.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpManager {

    private HttpURLConnection connection;

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            HttpEntity entity = params == null ? null : params.getBodyEntity();
            if (entity != null) {
                connection.setDoOutput(true);
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException("response code " + code, null);
            }
            return new ResponseStream(connection.getInputStream(), connection.getContentLength());
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    public void shutdown() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
