/*
 * Sends statistics payloads over HTTP and reads replies as UTF-8 text. postRequest resolves a URL
 * from a channel id, gzip-labels the compressed payload and POSTs it; getRequest fetches a given
 * URL. Both build a fresh client through createHttpClient, read the body with readEntityBytes,
 * shut the connection manager down in finally, and return null for empty input, a missing response
 * or body, or any exception.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.util.Compressor;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.NetworkUtil;
import com.oppo.statistics.payload.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper {
    /**
     * ServerUrl.getServerUrl maps chid to the endpoint; an empty URL or empty payload returns null
     * without any network use, and Uploader's retry loop treats that null like a failed send.
     */
    public static String postRequest(Context context, int chid, String payload) {
        String str1 = null;
        Logger.info("NearMeStatistics_20151023_001", "excuteHttpPost start.");
        String url = ServerUrl.getServerUrl(chid);
        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(payload))) {
            HttpClient client = createHttpClient(context);
            Logger.debug("NearMeStatistics_20151023_001", "Url: " + url);
            Logger.debug("NearMeStatistics_20151023_001", "send: " + payload);

            HttpPost httpPost = new HttpPost(url);
            try {
                // The body is the Compressor output, declared as gzip-encoded so the receiver must
                // inflate it before reading the JSON text.
                ByteArrayEntity entity = new ByteArrayEntity(Compressor.compress(payload));
                entity.setContentEncoding("gzip");
                entity.setContentType("text/json; charset=UTF-8");
                httpPost.setEntity(entity);
                // Exceptions from execute or from reading, including the timeouts set in
                // createHttpClient, land in the catch and the method returns null.
                HttpResponse response = client.execute(httpPost);
                if (response == null) {
                    return str1;
                }
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity == null) {
                    return str1;
                }
                byte[] bRecvBytes = readEntityBytes(responseEntity);
                if (bRecvBytes == null) {
                    return str1;
                }

                String recvData = new String(bRecvBytes, "UTF-8");

                Logger.debug("NearMeStatistics_20151023_001", "response is " + recvData);
                return recvData;
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
            } finally {
                // Runs on every path, including the early null returns and the successful return,
                // so each call's connection manager is released; a client is never reused.
                client.getConnectionManager().shutdown();
            }

            // Reached only after an exception, since every other path inside the try returns.
            Logger.info("NearMeStatistics_20151023_001", "executeHttpPost finish.");
            return str1;
        }
        return str1;
    }

    /**
     * Same flow as postRequest but with no body and no compression; the caller supplies the full
     * URL, such as the config URL from Uploader.
     */
    public static String getRequest(Context context, String url) {
        String str1 = null;
        Logger.info("NearMeStatistics_20151023_001", "executeHttpGet start.");
        Logger.debug("NearMeStatistics_20151023_001", "executeHttpGet url is " + url);

        if (!TextUtils.isEmpty(url)) {
            HttpClient client = createHttpClient(context);

            HttpGet httpGet = new HttpGet(url);
            try {
                HttpResponse response = client.execute(httpGet);
                if (response == null) {
                    return str1;
                }
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity == null) {
                    return str1;
                }
                byte[] bRecvBytes = readEntityBytes(responseEntity);
                if (bRecvBytes == null) {
                    return str1;
                }
                String recvData = new String(bRecvBytes, "UTF-8");
                Logger.debug("NearMeStatistics_20151023_001", "response is " + recvData);
                return recvData;
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
            } finally {
                client.getConnectionManager().shutdown();
            }

            Logger.info("NearMeStatistics_20151023_001", "executeHttpGet finish.");
            return str1;
        }
        return str1;
    }

    /**
     * Builds a new client per call with only the plain http scheme on port 80 registered, so an
     * https URL has no scheme to route through.
     */
    public static DefaultHttpClient createHttpClient(Context context) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));

        HttpParams params = new BasicHttpParams();
        // route through the gateway proxy when the current network requires it
        if (NetworkUtil.needsProxy(context)) {
            HttpHost host = new HttpHost("10.0.0.172", 80);
            params.setParameter("http.route.default-proxy", host);
        }
        // HTTP/1.1 with UTF-8 content charset; disabling Expect: 100-continue sends the body at
        // once instead of waiting for a server go-ahead.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        // Both the connect timeout and the socket read timeout are 50000 ms, so a stalled server
        // can hold one attempt for up to 50 s per wait.
        HttpConnectionParams.setConnectionTimeout(params, 50000);
        HttpConnectionParams.setSoTimeout(params, 50000);

        ThreadSafeClientConnManager clientConnManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new DefaultHttpClient(clientConnManager, params);
    }

    /**
     * Collects the entity stream into a byte array; returns null if opening or reading fails,
     * while errors on close are only logged and the gathered bytes are still returned.
     */
    public static byte[] readEntityBytes(HttpEntity entity) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            byte[] bHttpRecvData = new byte[1024];
            int iHttpRecvLen = 0;

            outputStream = new ByteArrayOutputStream();

            inputStream = entity.getContent();
            // Copies in chunks of up to 1024 bytes until read returns -1; e.g., a 2500-byte body
            // takes at least three reads (1024, 1024, 452).
            while ((iHttpRecvLen = inputStream.read(bHttpRecvData)) != -1) {
                outputStream.write(bHttpRecvData, 0, iHttpRecvLen);
                outputStream.flush();
            }
        } catch (Exception e) {
            Logger.exception("NearMeStatistics_20151023_001", e);
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
            }
        }

        // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still works
        // after the finally block.
        return outputStream.toByteArray();
    }
}
