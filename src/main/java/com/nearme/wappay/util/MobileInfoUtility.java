/*
 * Static helpers that read device and network state from Android system services. The active
 * connection is sorted into int codes by getApnType, which isApnWap builds on, or into a
 * lowercased APN name string by getApnTypeStr. Telephony IDs and line numbers are cut to fixed
 * lengths, with a placeholder when absent. A URL is probed off the UI thread before a WebView
 * loads it, and free external storage is compared with a size in KB. No mutable state is kept, and
 * each call queries the system afresh.
 */
package com.nearme.wappay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *@category 公用类获取手机及网络信息
 */
public class MobileInfoUtility {

	/**
	 * Anchored at both ends, so find() in isMobileNumMatcher succeeds only on a whole 11-character
	 * string whose first digit is 1 and whose second character is one of those listed in the
	 * class.
	 */
	public static final Pattern MOBILEPHONE_PATTERN = Pattern.compile("^[1]{1}[3|4|5|8]{1}[0-9]{9}$");// 验证手机号码的正则表达式
	/** 联通wap*/
	public static final int TYPE_UNIWAP = 4;
	/** 3gwap*/
	public static final int TYPE_3GWAP = 3;
	/** 移动wap*/
	public static final int TYPE_CMWAP = 2;
	/** 3gnet*/
	public static final int TYPE_3GNET = 7;
	/** 电信wap*/
	public static final int TYPE_CTWAP = 5;
	/** 无网络或其他网络 */
	public static final int TYPE_OTHER = 6;
	/** wifi*/
	public static final int TYPE_WIFI = 1;
	public static final String WIFI_NET = "wifi";
	public static final String OTHER_UNKNOW = "unknow";
	/**
	 * Also used as the fallback APN name when a mobile network reports no extra info, so such a
	 * link ends up as TYPE_OTHER in getApnType and as "other" in getApnTypeStr.
	 */
	public static final String OTHER_NET = "other";
	/**
	 * 判断是否为中国移动用户
	 * */
	public static boolean isChinaMobile(Context context) {
		// The subscriber ID may be null, for example with no SIM. That case returns false, as does
		// any ID that does not start with one of the two prefixes.
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		if (operator != null && (operator.startsWith("46000") || operator.startsWith("46002")))
			return true;
		else
			return false;
	}

	/**
	 * 检测是否有可用的网络连接
	 * */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only checks that some active network exists. Its connection state is not inspected.
		return cManager.getActiveNetworkInfo() != null;
	}
	
	/**
	 * 获取手机安装的apn类型　（wap? net?）
	 * */
	public static int getApnType(final Context context) {
		ConnectivityManager conManager = null;
		int type = 0;
		conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		// No active network gives TYPE_OTHER, the same code used for unrecognised networks, so
		// callers cannot tell the two cases apart.
		if (info == null) {
			LogUtility.i("net", "null");
			return TYPE_OTHER;
		}
		int netType = info.getType();
		if (netType == ConnectivityManager.TYPE_MOBILE) {
			// The APN name comes from the network's extra info and is lowercased, so "CMWAP"
			// becomes "cmwap" and yields TYPE_CMWAP. A null extra info becomes "other", which
			// matches no branch and gives TYPE_OTHER.
			String val = info.getExtraInfo() != null ? info.getExtraInfo().toLowerCase() : OTHER_NET;
			LogUtility.i("net_type", val);
			if (val.equals("3gwap"))

				type = TYPE_3GWAP;

			else if (val.equals("cmwap")) {

				type = TYPE_CMWAP;
			}
			else if (val.equals("uniwap")) {
				type = TYPE_UNIWAP;
			}
			else if (val.equals("ctwap")) {
				type = TYPE_CTWAP;
			}else if(val.equals("3gnet")){
				type = TYPE_3GNET;
			}
			else {
				type = TYPE_OTHER;
			}

		} else if (netType == ConnectivityManager.TYPE_WIFI) {

			type = TYPE_WIFI;

		}else{
			// Any active type other than mobile or Wi-Fi, such as Ethernet, is reported as
			// TYPE_OTHER.
			type = TYPE_OTHER;
		}
		return type;
	}
	
	/** 
	 * 获取手机安装的apn类型
	 * @param context
	 * @return apn名称，wifi或other
	 */
	public static String getApnTypeStr(final Context context) {
		ConnectivityManager conManager = null;
		String type = OTHER_NET;
		conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		if (info == null) {
			LogUtility.i("net", "null");
			return OTHER_NET;
		}
		int netType = info.getType();
		if (netType == ConnectivityManager.TYPE_MOBILE) {
			String val = info.getExtraInfo() != null ? info.getExtraInfo().toLowerCase() : OTHER_NET;
			LogUtility.i("net_type", val);
			// Unlike getApnType, the lowercased APN name itself is returned for mobile links, so
			// the result can be any string the network reports, not just the class constants.
			type =val;
		} else if (netType == ConnectivityManager.TYPE_WIFI) {
			type = WIFI_NET;
		}else{
			type = OTHER_NET;
		}
		return type;
	}
	
	/**
	 * 判断手机是否是wap网络
	 * */
	public static boolean isApnWap(final Context context) {
		int apnType = getApnType(context);
		// Only the four WAP codes count. TYPE_3GNET, TYPE_WIFI and TYPE_OTHER all give false.
		if (apnType == TYPE_3GWAP || apnType == TYPE_CMWAP || apnType == TYPE_CTWAP || apnType == TYPE_UNIWAP) {
			return true;
		}
		return false;
	}
	
	/**
	 * 当前使用的网络是否为移动网络
	 * */
	public static boolean isMobileActive(final Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cManager.getActiveNetworkInfo();
		// No active network counts as not mobile.
		if (netinfo == null) {
			return false;
		}
		int type = netinfo.getType();
		// 正在使用的网络为通讯模块网络
		if (type == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}

		return false;
	}
	
	/**
	 * 当前手机是否使用wifi
	 * */
	public static boolean isWifiWorking(final Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cManager.getActiveNetworkInfo();
		if (activeNetwork == null)
			return false;
		int type = activeNetwork.getType();
		if (type != ConnectivityManager.TYPE_WIFI)
			return false;

		return true;
	}

	/**
	 * 获取当前手机ＩＭＥＩ
	 * */
	public static String getIMEINO(final Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId may return null, which becomes "unknow". IDs longer than 15 characters keep
		// only their first 15, so a 16-character value loses its last character.
		String imei = telephonyManager.getDeviceId();

		if(imei==null)
			imei ="unknow";
		else if(imei.length()>15){
			imei=imei.substring(0, 15);
		}
		return imei;
	}
	
	/**
	 * Same logic as getIMEINO: "unknow" for a missing ID, otherwise at most 15 characters.
	 */
	public static String getIMEINOStr(final Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();

		if(imei==null)
			imei ="unknow";
		else if(imei.length()>15){
			imei=imei.substring(0, 15);
		}
		return imei;
	}
	
	/**
	 * 获取手机model
	 */
	public static String getMobileModel() {
		return Build.MODEL != null ? Build.MODEL : "unknow";
	}

	/**
	 * 获取手机号
	 * @param context
	 * @return 手机号，获取不到时为空字符串
	 */
	public static String getPhoneNo(Context context){
		String phone = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if(phone == null){
			phone = "";
		}else{
			// Spaces are stripped before "+86" is removed, so a number written as "+86 1xx xxxx
			// xxxx" becomes 11 plain digits. replace removes every "+86", not only a leading one.
			// Anything still longer than 11 characters keeps its first 11.
			phone = phone.replace(" ", "").replace("+86", "");
			if(phone.length()>11)
				phone = phone.substring(0,11);
		}
		return phone;
	}
	
	/**
	 * 获取手机号
	 * @param context
	 * @return 手机号，获取不到时为"unknow"
	 */
	public static String getPhoneNoStr(Context context){
		// Same normalisation as getPhoneNo. Only the value for a missing number differs: "unknow"
		// instead of "".
		String phone = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if(phone == null){
			phone = "unknow";
		}else{
			phone = phone.replace(" ", "").replace("+86", "");
			if(phone.length()>11)
				phone = phone.substring(0,11);
		}
		return phone;
	}
	
	/** 
	 * 若要加载网页，先看网页是否可以加载
	 * @param url
	 */
	public static void checkWebViewUrl(final Context context ,final WebView webView, final String url,final HashMap<String, String> extraHeaders) {
		// A null or empty URL sends no request and leaves the WebView unchanged.
		if (url == null || url.equals("")) {
			return;
		}

		// The request runs in doInBackground, off the UI thread. onPostExecute runs on the UI
		// thread, which is why the WebView and the toast are touched only there.
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				HttpURLConnection conn = null;
				// Stays -1 when the URL is malformed or the request throws, because the catch
				// block swallows the exception.
				int httpcode = -1;

				try {
					// Only the response code is read, and the connection is closed in finally
					// whether or not the request succeeded.
					conn = (HttpURLConnection) (new URL(params[0]).openConnection());
					httpcode = conn.getResponseCode();

				} catch (Exception e) {
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				LogUtility.i("httpcode", "httpcode=" + httpcode);
				return httpcode;

			}

			@Override
			protected void onPostExecute(Integer result) {
				// Any code other than 200, including -1 from a failed request, hides the WebView
				// and shows the code in a toast. Only 200 loads the page with the extra headers.
				if (result != HttpURLConnection.HTTP_OK) {
					webView.setVisibility(View.GONE);	
					ToastUtil.show(context, "Sorry httpcode="+result);	
				} else {
					webView.loadUrl(url,extraHeaders);
				}
			}
		}.execute(url);

	}
	
	/**
	 * 检测手机号格式是否正确
	 * @param mobileNo
	 * @return
	 */
	public static boolean isMobileNumMatcher(String mobileNo){
		// A null argument makes matcher throw NullPointerException. Because the pattern is
		// anchored, find() acts as a whole-string match.
		Matcher m = MOBILEPHONE_PATTERN.matcher(mobileNo);
		return m.find();
	}
	
	/**
	 * 判断sd卡的空间是否足够
	 * @param needsize 需要的空间（KB）
	 * @return
	 */
	public static boolean readSDCard(long needsize) {

		// When external storage is not mounted, no size check is made and true is returned.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			File sdcardDir = Environment.getExternalStorageDirectory();

			StatFs sf = new StatFs(sdcardDir.getPath());

			long blockSize = sf.getBlockSize();

			long availCount = sf.getAvailableBlocks();

			// Free bytes are turned into KB so they share needsize's unit. For example, 4096-byte
			// blocks with 1000 available give 4096*1000/1024 = 4000 KB. Multiplying first avoids
			// losing the fraction per block.
			availCount = blockSize * availCount / 1024;

			LogUtility.i("com.nearme.wappay", "SD card availMem="+availCount);
			LogUtility.i("com.nearme.wappay", "need size="+needsize);
			// Free space exactly equal to needsize passes.
			if(availCount < needsize) { //最少空间剩余

				return false;
			}


		}
		return true;
	}
	
}
