/*
 * Sends one POST with a string body and returns the reply as an HttpResult. postRequest builds a
 * new client through createHttpClient. It adds Ext-System and Ext-User headers from the static
 * fields, a User-Agent set to the device model and a locale header, then applies short test
 * timeouts or normal ones. On mobile networks it routes the request through the system default
 * proxy. The status is always recorded and the body only on 200. Errors while executing or reading
 * give null, while errors while building the request propagate. The connection manager is shut
 * down after the request is attempted.
 */
package com.oppo.upgrade.util.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemProperties;

import com.ixlalor.market.request.http.AppHttpPost;
import com.oppo.upgrade.util.UpgradeUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class UpgradeHttpClient extends MyHttpClient{

    /**
     * These are static, so every instance and thread sends the same values, even when they are
     * still the empty default.
     */
    public static String extSystem = "";
    public static String extUser = "";

    public UpgradeHttpClient(Context context) {
        super(context);
    }
    
    public HttpResult postRequest(String url, String data, boolean isTest) throws Exception {
        int size = 0;
        HttpResult ex = null;
        DefaultHttpClient httpClient = this.createHttpClient();
        HttpPost httpPost = new AppHttpPost(url);
        UpgradeUtils.logDebug("Ext-System:" + extSystem);
        UpgradeUtils.logDebug("Ext-User:" + extUser);
        httpPost.addHeader("Ext-System", extSystem);
        httpPost.addHeader("Ext-User", extUser);
        httpPost.addHeader("User-Agent", Build.MODEL);
        // The region comes from a system property and defaults to "CN". Language "en", country
        // "US" and region "CN" give the header "en_US;CN".
        String region = SystemProperties.get("persist.sys.oppo.region", "CN");
        Locale locale = Locale.getDefault();
        String extLocale = locale.getLanguage() + "_" + locale.getCountry() + ";" + region;
        httpPost.addHeader("locale", extLocale);
        StringEntity entity = new StringEntity(data);
        httpPost.setEntity(entity);
        UpgradeUtils.logDebug("post_url=" + url);
        UpgradeUtils.logDebug("post_request=" + data);
        if(isTest) {
            // setSoTimeout writes the same "http.socket.timeout" key as the line above, so the
            // Integer it stores is what takes effect. A test request waits 3000 ms to connect and
            // 3000 ms per read, and other requests wait 30000 ms for each.
            httpPost.getParams().setParameter("http.socket.timeout", Long.valueOf(3000L));
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 3000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 3000);
        } else {
            httpPost.getParams().setParameter("http.socket.timeout", new Integer(30000));
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 30000);
        }

        httpClient.setHttpRequestRetryHandler(retryHandler);
        // The mobile check here is isMobileNetwork, not the APN checks openConnection uses. The
        // proxy becomes the client's default route proxy only when a default host exists.
        if(this.isMobileNetwork(context)) {
            String proxy = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if(proxy != null) {
                HttpHost proxyHost = new HttpHost(proxy, port);
                httpClient.getParams().setParameter("http.route.default-proxy", proxyHost);
            }
        }

        try {
            HttpResponse ex1 = httpClient.execute(httpPost);
            if(ex1 != null) {
                ex = new HttpResult();
                ex.statusCode = ex1.getStatusLine().getStatusCode();
                // Only status 200 reads the body. A 404, for example, returns statusCode 404 with
                // body "".
                if(ex.statusCode == 200) {
                    ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    InputStream inputStream = ex1.getEntity().getContent();
                    while ((size = inputStream.read(buffer)) != -1) {
                        responseStream.write(buffer, 0, size);
                    }
                    // The collected bytes are turned into a String by UpgradeUtils.toUtf8String.
                    ex.body = UpgradeUtils.toUtf8String(responseStream.toByteArray());
                }
            }
        } catch (Exception e) {
            // Any failure here discards a status already read. A 200 whose stream read throws
            // returns null, not a partial result.
            ex = null;
            e.printStackTrace();
        }

        if(httpClient != null && httpClient.getConnectionManager() != null) {
            // Every call creates its own client, so shutting its manager down closes this
            // request's connections and nothing is reused across calls.
            httpClient.getConnectionManager().shutdown();
        }

        if(ex != null) {
            UpgradeUtils.logDebug("post_statusCode=" + ex.statusCode);
            UpgradeUtils.logDebug("post_response=" + ex.body);
        }

        // Null means execute returned null or an exception was caught. Callers can't tell these
        // apart.
        return ex;

    }
}
