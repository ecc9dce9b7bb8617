/*
 * Static helpers that answer device, network and ROM questions for the market code and open HTTP
 * connections suited to the current network. Most network checks read the active NetworkInfo from
 * ConnectivityManager and return false, 0 or an empty string when the service, the info or a
 * telephony call fails. openConnection and createHttpClient use isCmwapNetwork, isNonWapMobile and
 * isMobileConnected to choose between the system default proxy and a direct route. ROM-dependent
 * helpers go through getRomType and through reflection via ReflectUtil and the private
 * invokeStaticMethod. The only shared state is the compiled hardware pattern and the cached
 * colorOsVersion.
 */
package com.ixlalor.market.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.activity.UninstallApplicationsActivity;
import com.ixlalor.market.request.http.ConnectionHeaders;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class NetworkUtils {

	/**
	 * Matches two characters drawn from m and t followed by up to ten letters or digits, for
	 * example mtx1; getHardwareType calls find, but the ^ and $ anchors make it a whole-string
	 * match.
	 */
	private static final Pattern hardwarePattern;

	/**
	 * Cache for getColorOsVersion; -1 means not yet computed, and any value of 0 or more is
	 * returned without probing again.
	 */
	private static int colorOsVersion = -1;

	static {
		hardwarePattern = Pattern.compile("^[mt]{2}[a-zA-Z0-9]{0,10}$");
	}

	/**
	 * Gives the same result as canMoveApp; DownloadCallback uses it to decide whether to set an
	 * install position.
	 */
	public static boolean isAppMovable(Context context) {
		return canMoveApp(context);
	}

	/**
	 * Scans the running processes for this process's pid and returns that entry's name, or an
	 * empty string if no entry matches; the elapsed time is logged only on a match.
	 */
	public static String getCurrentProcessName(Context context) {
		long start_time = System.currentTimeMillis();
		AppLog.logTimestamped("CURPRO", "Get CurProcess Name Start:");
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		AppLog.logTimestamped("CURPRO",
				"Size: " + mActivityManager.getRunningAppProcesses().size());
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				AppLog.logTimestamped(
						"CURPRO",
						"Return CurProcess Name: "
								+ (System.currentTimeMillis() - start_time));
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * True only when a running process named after this package has importance 100,
	 * ActivityManager's foreground level; a null process list gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())
					&& appProcess.importance == 100)
				return true;
		}
		return false;
	}

	/**
	 * Maps the active network to a code. Wifi gives 0; any other network is judged by its extra
	 * info (the APN name), where the listed names give 2, 1 or 3. No active or available network,
	 * or an unlisted name, gives -1. For example, an active mobile network whose extra info is
	 * cmwap gives 1.
	 */
	public static int getNetworkTypeCode(Context context) {
		String type = null;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getTypeName().equals("WIFI"))
				type = info.getTypeName();
			else
				type = info.getExtraInfo();
		}

		int netType = -1;

		if (type == null) {
			return netType;
		}

		// Only the wifi test ignores case; APN names must match exactly, so CMNET in capitals
		// gives -1.
		if (type.equalsIgnoreCase("WIFI")) {
			netType = 0;
		} else if (type.equals("3gwap") || type.equals("uniwap")
				|| type.equals("3gnet") || type.equals("uninet")) {
			netType = 2;
		} else if (type.equals("cmnet") || type.equals("cmwap")) {
			netType = 1;
		} else if (type.equals("ctnet") || type.equals("ctwap")) {
			netType = 3;
		}

		return netType;
	}

	/**
	 * True on wifi and on 3G-or-later mobile networks (getNetworkType gives 1, 3 or 13).
	 */
	public static boolean isFastNetwork(Context context) {
		int type = getNetworkType(context);
		return type == 1 || type == 3 || type == 13;
	}

	/**
	 * True when a su binary is present in one of the usual system paths.
	 */
	public static boolean isRooted() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
				"/vendor/bin/su" };
		for (String path : paths) {
			// A check that throws on one path is ignored, and the loop goes on to the next path.
			try {
				if (new File(path).exists()) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Reads the telephony network type directly, so it can report LTE even when the active
	 * connection is not mobile; getNetworkType calls it only after ruling out wifi.
	 */
	private static boolean isLteNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		if (networkType == 13/* NETWORK_TYPE_LTE */) {
			return true;
		}
		return false;
	}

	/**
	 * Calls a static method found by ReflectUtil.findMethod with the given argument types. It
	 * returns null when clazz is null, when MarketUtils.isEmptyValue rejects the name, or when no
	 * method is found. The four reflection exceptions are printed and then rethrown, so callers
	 * must catch them.
	 */
	@SuppressWarnings("rawtypes")
	private static Object invokeStaticMethod(Class clazz, String methodName,
			Class[] argsType, Object[] args) throws Exception {
		Object ret = null;
		if (clazz != null && !MarketUtils.isEmptyValue(methodName)) {
			try {
				Method m = ReflectUtil.findMethod(clazz, methodName, argsType);

				if (m != null) {
					// setAccessible lets non-public methods be called as well.
					m.setAccessible(true);
					ret = m.invoke(null, args);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				throw e;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw e;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}

	/**
	 * Returns DeviceInfo.getImei from the statistics package for the given context.
	 */
	public static String getAppChannel(Context context) {
		return com.oppo.statistics.util.DeviceInfo.getImei(context);
	}

	public static HttpURLConnection openConnection(Context context, String url) throws IOException {
		return openConnection(context, url, false);
	}

	/**
	 * Chooses a route from the active network. A cmwap APN goes through the system default proxy
	 * with an X-Online-Host header naming the real host. Other non-wifi networks that
	 * isNonWapMobile accepts go through that proxy without the header. Everything else, or either
	 * case with no proxy host set, connects directly. ConnectionHeaders.applyHeaders runs unless
	 * isLocalIp is true.
	 */
	public static HttpURLConnection openConnection(Context context, String url, boolean isLocalIp) throws IOException {
		HttpURLConnection con = null;
		URL oUrl = new URL(url);
		// cmwap has to be tested first, because isNonWapMobile also returns true for a cmwap
		// network.
		if (isCmwapNetwork(context)) {
			String proxy = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (!TextUtils.isEmpty(proxy)) {
				java.net.Proxy prt = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(proxy, port));
				con = (HttpURLConnection) oUrl.openConnection(prt);
				AppLog.logTimestamped("market", "set proxy");
				con.setConnectTimeout(30 * 1000);
				con.setReadTimeout(30 * 1000);
				con.setRequestProperty("X-Online-Host", oUrl.getHost());
			}
		} else if (isNonWapMobile(context)) {
			String proxy = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (!TextUtils.isEmpty(proxy)) {
				java.net.Proxy prt = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(proxy, port));
				con = (HttpURLConnection) oUrl.openConnection(prt);
			}
		}

		// Reached when the network is not mobile or no default proxy host is set.
		if (con == null) {
			con = (HttpURLConnection) oUrl.openConnection();
		}

		// Applied on every route, so a direct connection gets the same 30-second connect and read
		// limits.
		con.setConnectTimeout(30 * 1000);
		con.setReadTimeout(30 * 1000);
		if (!isLocalIp) {
			ConnectionHeaders.applyHeaders(con);
		}
		return con;
	}

	public static HttpURLConnection openConnectionWithMd5(Context context, String url,
			boolean needResponseMd5, boolean isLocalIp) throws IOException {
		if (needResponseMd5) {
			URL _url = new URL(url);
			String query = _url.getQuery();
			if (TextUtils.isEmpty(query)) {
				url += "?";
			} else {
				url += "&";
			}
			url += "needmd5=1";
		}
		return openConnection(context, url, isLocalIp);
	}

	/**
	 * Builds an Apache HttpClient for plain http on port 80 only. It uses HTTP/1.1, a UTF-8
	 * content charset, no Expect: 100-continue, and the given timeouts in milliseconds. A
	 * ThreadSafeClientConnManager lets one client be shared between threads.
	 */
	public static DefaultHttpClient createHttpClient(int connectionTimeout,
			int socketTimeout) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));

		HttpParams params = new BasicHttpParams();

		// On a connected mobile network the system default proxy becomes the route whenever a host
		// is set; on wifi no proxy is set.
		boolean bMobileConnected = isMobileConnected();
		if (bMobileConnected) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (host != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
			}
		}
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);

		ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Uses the application context, so it needs no Context argument. Type 0 is
	 * ConnectivityManager.TYPE_MOBILE, and only the CONNECTED state counts, not connecting.
	 */
	public static boolean isMobileConnected() {
		NetworkInfo activeNetworkInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) OPPOMarketApplication.appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isMobile = false;
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == 0
					&& NetworkInfo.State.CONNECTED == activeNetworkInfo
							.getState()) {
				isMobile = true;
			}
		}

		return isMobile;
	}

	/**
	 * A null PackageInfo counts as not a system app.
	 */
	public static boolean isSystemApp(PackageInfo packageInfo) {
		boolean isSystem = false;
		if (packageInfo != null) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				isSystem = true;
			}
		}
		return isSystem;
	}

	/**
	 * Returns an empty string instead of null when the subscriber id is missing or the telephony
	 * call fails.
	 */
	public static String getSubscriberId(Context context) {
		String subscriberId = null;
		try {
			TelephonyManager info = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = info.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(subscriberId)) {
			return "";
		}
		return subscriberId;
	}

	/**
	 * Compares the primary external storage state with mounted, ignoring case; any exception gives
	 * false.
	 */
	public static boolean isSdCardMounted() {
		boolean mounted = false;
		try {
			mounted = "mounted".equalsIgnoreCase(Environment.getExternalStorageState());
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return mounted;
	}

	/**
	 * Looks the package up with flags 0. A NameNotFoundException is logged with a not-installed
	 * message and any other exception is ignored; both give false.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		boolean installed = false;
		PackageInfo info = null;
		try {
			PackageManager mPackageManager = context.getPackageManager();
			info = mPackageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.logList("pkgName: " + pkgName + " 未安装！！！！");
		} catch (Exception e) {
		}
		if (info != null) {
			installed = true;
		}
		return installed;
	}

	/**
	 * Reads ro.product.brand and gives UNKNOWN when it is unset; getRomType compares this value
	 * with a fixed brand string.
	 */
	public static String getBrand() {
		return SystemProperties.get("ro.product.brand", "UNKNOWN");
	}

	public static String getPhoneNumber(Context context) {
		String phoneNum = null;
		try {
			TelephonyManager info = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = info.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(phoneNum)) {
			return "";
		}
		return phoneNum;
	}

	/**
	 * Before API 17, the key name is fetched by reflection from Settings.Secure and looked up
	 * first in Settings.System, then in Settings.Secure. From API 17 on, it is read from
	 * Settings.Global. The default -100 lets the code tell an unset value from a real one.
	 */
	public static int getDefaultInstallLocation(Context context) {
		int location = 0;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Class settingsSecureClazz = ReflectUtil.loadClass("android.provider.Settings$Secure");
			String DEFAULT_INSTALL_LOCATION = (String) ReflectUtil.getStaticFieldValue(
					settingsSecureClazz, "DEFAULT_INSTALL_LOCATION");
			location = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
					DEFAULT_INSTALL_LOCATION, -100);
			if (-100 == location) {
				location = Settings.Secure.getInt(context.getApplicationContext()
						.getContentResolver(), DEFAULT_INSTALL_LOCATION, -100);
			}
		} else {
			Class settingsGlobalClazz = ReflectUtil.loadClass("android.provider.Settings$Global");
			String DEFAULT_INSTALL_LOCATION = (String) ReflectUtil.getStaticFieldValue(
					settingsGlobalClazz, "DEFAULT_INSTALL_LOCATION");
			location = Settings.Global.getInt(context.getApplicationContext().getContentResolver(),
					DEFAULT_INSTALL_LOCATION, -100);
		}

		// -100 marks an unset value
		if (-100 == location) {
			location = 0;
		}
		return location;
	}

	/**
	 * True unless getRomType returns 2, so a getRomType that fails and leaves 0 also gives true.
	 * Each call queries PackageManager again through the application context.
	 */
	public static boolean isOppoSystem() {
		boolean isOppoSystem = true;
		if (getRomType(OPPOMarketApplication.appContext) == 2) {
			isOppoSystem = false;
		}
		return isOppoSystem;
	}

	/**
	 * True for any available non-wifi active network whose extra info is neither uniwap nor 3gwap,
	 * which includes cmwap and a null extra info. False without a context or an active network.
	 */
	public static boolean isNonWapMobile(Context context) {
		if (null != context) {
			NetworkInfo info = null;
			try {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = manager.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (info != null && info.isAvailable() && ConnectivityManager.TYPE_WIFI != info.getType()) {
				String extro = info.getExtraInfo();
				return !("uniwap".equals(extro) || "3gwap".equals(extro));
			}
		}
		return false;
	}

	/**
	 * Returns the extra info of the active non-wifi network, which can be null. Returns an empty
	 * string when there is no context or no such network.
	 */
	public static String getApnName(Context context) {
		String extro = "";
		if (null != context) {
			NetworkInfo info = null;
			try {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = manager.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (info != null && info.isAvailable() && ConnectivityManager.TYPE_WIFI != info.getType()) {
				extro = info.getExtraInfo();
			}
		}
		return extro;
	}

	/**
	 * True only when getRomType returns 1.
	 */
	public static boolean isOppoSolution() {
		boolean isOppoSolution = false;
		if (getRomType(OPPOMarketApplication.appContext) == 1) {
			isOppoSolution = true;
		}
		return isOppoSolution;
	}

	/**
	 * Joins language and country with an underscore, as in en_US; a locale without a country gives
	 * en_.
	 */
	public static String getLocaleName() {
		Locale localObj = Locale.getDefault();
		String lc = localObj.getCountry();
		String ll = localObj.getLanguage();
		return ll + "_" + lc;
	}

	/**
	 * First looks for any network in the CONNECTED state, then accepts an active network that is
	 * only available; any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] networks = cm.getAllNetworkInfo();

				if (networks != null) {
					for (int i = 0; i < networks.length; i++) {
						if (networks[i] != null
								&& networks[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}

				if (cm.getActiveNetworkInfo() != null) {
					if (cm.getActiveNetworkInfo().isAvailable()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The first literal tested gives 2, a name matching hardwarePattern gives 1, and anything else
	 * gives 0, including the fallback 0 from getHardware.
	 */
	public static int getHardwareType() {
		int HARDWARE_TYPE_MTK = 1;
		int HARDWARE_TYPE_QCOM = 2;
		int HARDWARE_TYPE_UNKNOWN = 0;
		String hardware = getHardware();
		if ("qcom".equals(hardware)) {
			return HARDWARE_TYPE_QCOM;
		}
		if (hardwarePattern.matcher(hardware).find()) {
			return HARDWARE_TYPE_MTK;
		}
		return HARDWARE_TYPE_UNKNOWN;
	}

	/**
	 * True only for an active wifi network in the CONNECTED state; exceptions give false.
	 */
	public static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((activeNetInfo != null)
					&& ((activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI))
					&& (NetworkInfo.State.CONNECTED == activeNetInfo
							.getState())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Asks a ROM class for its version by reflection; any exception, including unboxing a null
	 * result, leaves 0. On 0, the prefix of the ROM version property picks 3, 4 or 5. A value from
	 * reflection, or 0 when no prefix matches, is stored in colorOsVersion, so later calls skip
	 * both probes.
	 */
	public static int getColorOsVersion() {
		if (colorOsVersion >= 0)
			return colorOsVersion;

		int version = 0;
		try {
			Class colorBuildCls = ReflectUtil.loadClass("com.calvofen.os.ColorBuild");
			version = (Integer) ReflectUtil.invokeStaticMethod(colorBuildCls,
					"getColorOSVERSION", null, null);
		} catch (Exception e) {
		}

		if (version == 0) {
			// versions derived from the ROM property are not cached
			try {
				String opporom = SystemProperties.get("ro.build.version.opporom", "");
				if (opporom.startsWith("V1.4")) {
					return 3;
				}
				if (opporom.startsWith("V2.0")) {
					return 4;
				}
				if (opporom.startsWith("V2.1")) {
					return 5;
				}
			} catch (Exception e) {
			}
		}

		colorOsVersion = version;
		return colorOsVersion;
	}

	/**
	 * isSpecialRom is always false, so this is true exactly when wifi is connected, and
	 * isWifiOnSpecialRom is always false.
	 */
	public static boolean isWifiOnNormalRom(Context context) {
		return isWifiConnected(context) && !isSpecialRom(context);
	}

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean isWifiOnSpecialRom(Context context) {
		return isWifiConnected(context) && isSpecialRom(context);
	}

	/**
	 * Returns null rather than a default when ro.build.display.id is unset.
	 */
	public static String getDisplayId() {
		return SystemProperties.get("ro.build.display.id", null);
	}

	public static boolean isSpecialRom(Context context) {
		return false;
	}

	/**
	 * Returns the same value as getReleaseVersion.
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Code 1 from getNetworkType means only that the active network's type is wifi, whatever its
	 * connection state.
	 */
	public static boolean isWifiNetwork(Context context) {
		return getNetworkType(context) == 1;
	}

	/**
	 * @return 0 without an active network, 1 for wifi, 13 for LTE, 3 for
	 *         mobile subtypes from UMTS on, 4 for older mobile subtypes
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;

		try {
			if (context == null) {
				return netType;
			}

			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connMgr == null) {
				return netType;
			}

			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				netType = 0;
			} else {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				} else {
					// If getNetworkInfo returns null for TYPE_MOBILE, the exception is caught
					// below and netType stays 0.
					NetworkInfo mobNetInfo = connMgr
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (isLteNetwork(context)) {
						netType = 13;
					} else {
						int networkType = mobNetInfo.getSubtype();
						// NETWORK_TYPE_UMTS is 3, so EDGE (2) gives 4 while HSDPA (8) gives 3.
						if (networkType >= TelephonyManager.NETWORK_TYPE_UMTS) {
							netType = 3;
						} else {
							netType = 4;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return netType;
	}

	/**
	 * Falls back to the string 0 if reading Build.HARDWARE throws.
	 */
	private static String getHardware() {
		String hardware = "0";
		try {
			hardware = Build.HARDWARE;
		} catch (Exception e) {
		}
		return hardware;
	}

	/** 强制停止app */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void forceStopApp(Context context) {
		// Calls the hidden ActivityManager.forceStopPackage by reflection on this app's own
		// package; every failure is printed and swallowed.
		try {
			ActivityManager am = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Context.ACTIVITY_SERVICE);
			Method methodForceStopPackage = am.getClass().getDeclaredMethod(
					"forceStopPackage", String.class);
			methodForceStopPackage.setAccessible(true);
			methodForceStopPackage.invoke(am, context.getPackageName());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for an available non-wifi active network whose extra info is exactly cmwap; a
	 * failure while getting the info gives false.
	 */
	public static boolean isCmwapNetwork(Context context) {
		if (null != context) {
			NetworkInfo info = null;
			try {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = manager.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (info != null && info.isAvailable() && ConnectivityManager.TYPE_WIFI != info.getType()) {
				String extro = info.getExtraInfo();
				return "cmwap".equals(extro);
			}
		}
		return false;
	}

	/**
	 * Reads a system feature flag; when it is present, canMoveApp returns false.
	 */
	public static boolean isApp2SdDisabled(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature("oppo.app2sd.disabled");
	}

	/**
	 * Reads the sharedUserId from this package's own PackageInfo; returns an empty string when it
	 * is unset or the lookup fails.
	 */
	public static String getSharedUserId(Context context) {
		String sharedUserId = null;
		try {
			PackageManager p = context.getPackageManager();
			PackageInfo pi = p.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			sharedUserId = pi.sharedUserId;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(sharedUserId)) {
			return "";
		}
		return sharedUserId;
	}

	/**
	 * @return 1 if the device has an OPPO solution feature, 2 if it does not
	 *         and the brand is not OPPO, otherwise 0
	 */
	public static int getRomType(Context context) {
		// Any exception from PackageManager or getBrand leaves 0.
		int romType = 0;
		try {
			PackageManager p = context.getPackageManager();
			boolean noOppoRom = p
					.hasSystemFeature("oppo.sw.solution.rom");
			boolean noOppoDevice = p
					.hasSystemFeature("oppo.sw.solution.device");
			if (noOppoRom || noOppoDevice) {
				romType = 1;
			} else {
				if (!getBrand().equals("OPPO")) {
					romType = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return romType;
	}

	/**
	 * Keeps the default type only when the launcher package named here is installed; otherwise the
	 * result is desktop_other.
	 */
	public static String getDesktopType(Context context) {
		String desktopType = "desktop_oppo";
		if (!isPackageInstalled(context, "com.nearme.launcher")) {
			desktopType = "desktop_other";
		}
		return desktopType;
	}

	/**
	 * Also true on solution ROMs, whatever launcher is installed.
	 */
	public static boolean isDesktopOppo(Context context) {
		return getDesktopType(context).equals("desktop_oppo")
				|| NetworkUtils.isOppoSolution();
	}

	/**
	 * True on any ROM that isOppoSystem accepts; otherwise true only when INSTALL_PACKAGES is
	 * granted to this package.
	 */
	public static boolean canInstallPackages(Context context) {
		return NetworkUtils.isOppoSystem()
				|| hasPermission(context, "android.permission.INSTALL_PACKAGES");
	}

	/**
	 * Checks the permission against this app's own package name through
	 * PackageManager.checkPermission.
	 */
	public static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		int status = pm.checkPermission(permission,
				context.getPackageName());
		return status == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Requires DELETE_PACKAGES, API 14 or later, and UninstallApplicationsActivity.securityDenied
	 * to be false.
	 */
	public static boolean canDeletePackages(Context context) {
		if (hasPermission(context, "android.permission.DELETE_PACKAGES")
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !UninstallApplicationsActivity.securityDenied) {
			return true;
		}
		return false;
	}

	/**
	 * Returns isOppoSystem and ignores the context.
	 */
	public static boolean isOppoRomV(Context context) {
		return isOppoSystem();
	}

	/**
	 * False when a system feature disables app2sd or the API level is 9 or lower. On solution ROMs
	 * it is true unless storage is emulated and the external SD is not mounted; a
	 * NoSuchMethodError from isExternalStorageEmulated, an API 11 method, is logged and still
	 * gives true. On other ROMs the result is whether MOVE_PACKAGE is granted, and false on any
	 * exception.
	 */
	public static boolean canMoveApp(Context context) {
		boolean flag = false;
		if (isApp2SdDisabled(context) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			return flag;
		}
		if (isOppoSolution()) {
			try {
				if (Environment.isExternalStorageEmulated() && !isExternalSdMounted(context)) {
					return flag;
				}
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
			flag = true;
		} else {
			try {
				flag = hasPermission(context.getApplicationContext(), "android.permission.MOVE_PACKAGE");
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Starts from the primary external storage state. On solution ROMs the reflective
	 * getExternalSdState result replaces it, so a null or empty answer gives false. Only an
	 * exception keeps the primary-storage answer.
	 */
	public static boolean isExternalSdMounted(Context context) {
		context = context.getApplicationContext();
		boolean isExSdMounted = Environment.getExternalStorageState()
				.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if (isOppoSolution()) {
			Class oppoUsbEnvCls = ReflectUtil
					.loadClass("com.oppo.os.OppoUsbEnvironment");
			try {
				String extSdMounted = (String) NetworkUtils.invokeStaticMethod(
						oppoUsbEnvCls, "getExternalSdState",
						new Class[] { Context.class }, new Object[] { context });
				if (!TextUtils.isEmpty(extSdMounted)
						&& "mounted".equalsIgnoreCase(extSdMounted)) {
					isExSdMounted = true;
				} else {
					isExSdMounted = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isExSdMounted;
	}

	/**
	 * On solution ROMs, asks the ROM class for the external SD directory and falls back to the
	 * primary external storage directory when that gives null; on other ROMs, returns the primary
	 * directory.
	 */
	public static File getExternalSdDirectory(Context context) {
		File sdDir = null;
		context = context.getApplicationContext();
		if (isOppoSolution()) {
			Class oppoUsbEnvCls = ReflectUtil
					.loadClass("com.oppo.os.OppoUsbEnvironment");
			sdDir = (File) ReflectUtil.invokeStaticMethod(oppoUsbEnvCls,
					"getExternalSdDirectory", new Class[] { Context.class },
					new Object[] { context });
			if (sdDir == null) {
				sdDir = Environment.getExternalStorageDirectory();
			}
		} else {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir;
	}

	/**
	 * Returns null on ROMs that are not solution ROMs; otherwise returns whatever the reflective
	 * getInternalSdDirectory call gives.
	 */
	public static File getInternalSdDirectory(Context context) {
		File sdDir = null;
		context = context.getApplicationContext();
		if (isOppoSolution()) {
			Class oppoUsbEnvCls = ReflectUtil
					.loadClass("com.oppo.os.OppoUsbEnvironment");
			sdDir = (File) ReflectUtil.invokeStaticMethod(oppoUsbEnvCls,
					"getInternalSdDirectory", new Class[] { Context.class },
					new Object[] { context });
		} else {
			sdDir = null;
		}
		return sdDir;
	}

}
