/*
 * Chooses how the upgrade code reaches the network and builds Apache HttpClient instances for it.
 * openConnection picks a route from the active network's type and extra info. A "cmwap" network
 * goes through a fixed gateway URL, with the real host sent in X-Online-Host. Other available
 * non-WiFi networks, except "uniwap" and "3gwap", use the system default proxy. Everything else
 * connects directly. createHttpClient returns a new DefaultHttpClient on each call. These clients
 * share the instance's credentials interceptor and the retry handler held by the class.
 */
package com.oppo.upgrade.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.ixlalor.market.request.http.ConnectionHeaders;
import com.oppo.upgrade.util.UpgradeUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MyHttpClient {
	/**
	 * Returns true only when the active network's type is TYPE_MOBILE. It returns false when there
	 * is no ConnectivityManager, no active network, or the lookup throws.
	 */
	public static boolean isMobileNetwork(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
        if(connectMgr == null)
            return false;

        boolean result = false;
        try {
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The URI goes through UpgradeUtils.encodeUrl before it is parsed, so the parsed URL is the
     * encoded one.
     */
    public static HttpURLConnection openConnection(Context context, String sURI) throws IOException {
	    URL url = null;
        HttpURLConnection conn = null;
	    url = new URL(UpgradeUtils.encodeUrl(sURI));
        // cmwap must be tested first. isProxyNetwork is also true for a "cmwap" network, so
        // checking the proxy first would send such traffic through the default proxy instead of
        // the gateway.
        if(isCmwapNetwork(context)) {
            // cmwap: request goes through the gateway, the real host is sent in X-Online-Host
            String pathAndQuery = "http://10.0.0.172" + url.getFile();
            String host = url.getHost();
            int port = url.getPort();
            conn = (HttpURLConnection)(new URL(pathAndQuery)).openConnection();
            conn.setRequestProperty("X-Online-Host", port != -1?host + ":" + port:host);
        } else if(isProxyNetwork(context)) {
            String proxy = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            // When no default proxy is configured, conn stays null and the direct connection below
            // is used.
            if(!TextUtils.isEmpty(proxy)) {
                java.net.Proxy proxy1 = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxy, port));
                conn = (HttpURLConnection)url.openConnection(proxy1);
            }
        }

        // This fallback covers WiFi, "uniwap"/"3gwap", an unavailable network, and a proxy network
        // with no configured proxy.
        if(conn == null ) {
            conn = (HttpURLConnection)url.openConnection();
        }
        // The headers are applied on every route, including the gateway route, where the URL host
        // differs from the requested one.
        ConnectionHeaders.applyHeaders(conn);
        return conn;
    }

    /**
     * Null context gives false. Otherwise the result is true for an available non-WiFi network
     * whose extra info is neither "uniwap" nor "3gwap". This includes null extra info and "cmwap".
     * Any exception from the lookup gives false.
     */
    public static boolean isProxyNetwork(Context context) {
        boolean proxyNetwork = false;
        if(context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
            if(connectMgr == null) {
                return false;
            }

            try {
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                if(info != null && info.isAvailable()) {
                    proxyNetwork = ConnectivityManager.TYPE_WIFI != info.getType() && !"uniwap".equals(info.getExtraInfo()) && !"3gwap".equals(info.getExtraInfo());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return proxyNetwork;
    }

    /**
     * The match against "cmwap" is exact and case-sensitive. WiFi, an unavailable network, a null
     * context or a lookup exception all give false.
     */
    public static boolean isCmwapNetwork(Context context) {
        boolean cmwapNetwork = false;
        if(context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
            if(connectMgr == null) {
                return false;
            }

            try {
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                if(info != null && info.isAvailable()) {
                    cmwapNetwork = ConnectivityManager.TYPE_WIFI != info.getType() && "cmwap".equals(info.getExtraInfo());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return cmwapNetwork;
    }
    
    /**
     * One handler is shared by every instance. RequestRetryHandler has no fields, so sharing it
     * carries no per-request state.
     */
    protected static HttpRequestRetryHandler retryHandler = new RequestRetryHandler();
    protected Context context;
    protected HttpRequestInterceptor interceptor = new CredentialsInterceptor(this);
	
    public MyHttpClient(Context context) {
    	this.context = context;
    }
    
    /**
     * Each call builds its own ThreadSafeClientConnManager, capped at 10 connections in total
     * across http and https. The caller owns it: UpgradeHttpClient.postRequest shuts it down after
     * one request.
     */
    public DefaultHttpClient createHttpClient() {
        final BasicHttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 10);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        final ThreadSafeClientConnManager  m = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(m, params);
        // Index 0 makes the credentials interceptor run before the client's other request
        // interceptors, so the auth state is filled before they run.
        client.addRequestInterceptor(interceptor, 0);
        client.setHttpRequestRetryHandler(retryHandler);
        return client;
                
    }

    
}
