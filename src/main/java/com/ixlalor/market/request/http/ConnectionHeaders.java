/*
 * Static helper that writes the same headers as the Apache request classes onto an
 * HttpURLConnection, plus android-release from NetworkUtils.getSystemVersion(). It must run before
 * the connection connects, because HttpURLConnection rejects request properties after that.
 */
package com.ixlalor.market.request.http;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;

import java.net.HttpURLConnection;

public class ConnectionHeaders {

	public static void applyHeaders(HttpURLConnection conn) {
		Context context = OPPOMarketApplication.appContext;
		String brand = NetworkUtils.getBrand();
		int rom = NetworkUtils.getRomType(context);
		String desktop = NetworkUtils.getDesktopType(context);
		String locale = NetworkUtils.getLocaleName();
		String uid = NetworkUtils.getSharedUserId(context);
		String referer = AppPreferences.getMobileName(context) + "/appstore/"
				+ MarketUtils.getAppVersionName(context) + "/"
				+ NetworkUtils.getAppChannel(context);
		String android_release = NetworkUtils.getSystemVersion();
		// setRequestProperty replaces any earlier value for the same key, so calling applyHeaders
		// twice still leaves one value per header.
		conn.setRequestProperty("brand", brand);
		conn.setRequestProperty("rom", rom + "");
		conn.setRequestProperty("desktop", desktop);
		conn.setRequestProperty("locale", locale);
		conn.setRequestProperty("uid", uid);
		conn.setRequestProperty("Referer", referer);
		conn.setRequestProperty("android-release", android_release);
		// Sets User-Agent only when the cached IMEI is non-empty; otherwise the connection keeps
		// whatever User-Agent it already has. The value is also logged.
		if (!TextUtils.isEmpty(RequestSender.getCachedImei())) {
			conn.setRequestProperty("User-Agent", RequestSender.getCachedImei());
			AppLog.logTimestamped("market", "mUserAgent:"+RequestSender.getCachedImei());
		}
		// The ext ids and version code are set last. Their order does not matter, because each key
		// is independent.
		conn.setRequestProperty("Ext-System",
				MarketUtils.getExtSystemId(context));
		conn.setRequestProperty("Ext-User", MarketUtils.getExtUserId(context));
		conn.setRequestProperty("VersionCode",
				MarketUtils.getAppVersionCode(context));
	}
}
