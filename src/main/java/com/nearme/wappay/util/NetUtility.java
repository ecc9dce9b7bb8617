package com.nearme.wappay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetUtility {

	/**
	 * 超时20秒；移动网络下有系统代理时走代理
	 */
	public static DefaultHttpClient createDefaultHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		String host = Proxy.getDefaultHost();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && !TextUtils.isEmpty(host)) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(host, Proxy.getDefaultPort()));
		}
		return client;
	}
}
