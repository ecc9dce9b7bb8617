/*
 * An HttpGet that adds the app's shared request headers when it is built. The headers are device
 * brand, ROM and desktop type, locale, shared user id, a Referer, ext system and user ids, and the
 * version code. Both constructors call addCommonHeaders, so every instance carries them.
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

import org.apache.http.client.methods.HttpGet;

public class AppHttpGet extends HttpGet {

	public AppHttpGet() {
		super();
		addCommonHeaders();
	}

	public AppHttpGet(String url) {
		super(url);
		addCommonHeaders();
	}

	/**
	 * Reads the application's static appContext, so it must be set before any request is built.
	 * addHeader appends, so calling this public method again adds each header a second time.
	 */
	public void addCommonHeaders() {
		Context context = OPPOMarketApplication.appContext;
		String brand = NetworkUtils.getBrand();
		int rom = NetworkUtils.getRomType(context);
		String desktop = NetworkUtils.getDesktopType(context);
		String locale = NetworkUtils.getLocaleName();
		String uid = NetworkUtils.getSharedUserId(context);

		// Produces a Referer of the form mobile name/appstore/version name/channel.
		String referer = AppPreferences.getMobileName(context) + "/appstore/"
				+ MarketUtils.getAppVersionName(context) + "/"
				+ NetworkUtils.getAppChannel(context);

		this.addHeader("brand", brand);
		this.addHeader("rom", rom + "");
		this.addHeader("desktop", desktop);
		this.addHeader("locale", locale);
		this.addHeader("uid", uid);
		this.addHeader("Referer", referer);

		this.addHeader("Ext-System", MarketUtils.getExtSystemId(context));
		this.addHeader("Ext-User", MarketUtils.getExtUserId(context));
		this.addHeader("VersionCode", MarketUtils.getAppVersionCode(context));
		// User-Agent is added, and its value logged, only when the cached IMEI is non-empty.
		if (!TextUtils.isEmpty(RequestSender.getCachedImei())) {
			this.addHeader("User-Agent",RequestSender.getCachedImei());
			AppLog.logTimestamped("market", "mUserAgent:"+RequestSender.getCachedImei());
		}
	}

}
