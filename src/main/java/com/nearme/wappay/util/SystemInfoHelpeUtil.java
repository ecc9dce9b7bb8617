/*
 * Gathers device, locale, display and telephony facts as strings or ints, substituting "unknow"
 * (or "0") when a value is missing or a system call throws. The private isEmpty check treats null,
 * "" and the literal "null" alike. getPlatForm builds on getHardware. No state is changed, and the
 * two platform codes are only read.
 */
package com.nearme.wappay.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.regex.Pattern;

/**********************************************************
 * @fileName SystemInfoHelpeUtil.java
 * 获取系统信息帮助类
 **********************************************************/
public class SystemInfoHelpeUtil {
	
	private static final String OTHER_UNKNOW = "unknow";
	public static final String SYSTEM_NAME = "Android";
	/**
	 * Matches names that begin with two characters, each M or T, followed by up to 10 letters or
	 * digits, for example "MT6589". A matching name is therefore at most 12 characters long.
	 */
	private static final Pattern MTK_PATTERN = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$");
	/**
	 * Return values of getPlatForm. 0 means neither pattern matched.
	 */
	private static int STATISTICS_PLATFORM_MTK = 1;
	private static int STATISTICS_PLATFORM_QUALCOMM = 2;
	
	/**
	 * 获取国家信息
	 * @param context
	 * @return
	 */
	public static String getCountry(Context context){
		return Locale.getDefault().getCountry();
	}

	/**
	 * 获取硬件信息
	 * @return
	 */
	public static String getHardware(){
		// Uppercased so getPlatForm can compare with "QCOM" and MTK_PATTERN whatever case the
		// build reports.
		return !SystemInfoHelpeUtil.isEmpty(Build.HARDWARE) ? Build.HARDWARE.toUpperCase(): OTHER_UNKNOW;
	}

	/**
	 * 获取IMEI
	 * @param context
	 * @return
	 */
	public static String getImei(Context context){
		// "0" survives only if the lookup throws. A null, empty or "null" ID becomes "unknow".
		String imei = "0";
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if(SystemInfoHelpeUtil.isEmpty(imei)){
				imei = OTHER_UNKNOW;
			}
		}catch(Exception e){};
		return imei;
	}

	/**
	 * 获取语言信息
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context){
		// Only the country is consulted, not the language. CN, TW and US map to their tags, and
		// every other country, including an empty one, falls back to "zh-cn".
		return Locale.getDefault().getCountry().equals("CN") ? 
				"zh-cn" : Locale.getDefault().getCountry().equals("TW") ? "zh-tw" : 
					Locale.getDefault().getCountry().equals("US") ? "en-us" : "zh-cn";
	}

	/**
	 * 获取当前手机号
	 * @param context
	 * @return
	 */
	public static String getLocalPhoneNO(Context context){
		String localNo = "unknow";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number is called twice. A null, "" or "null" result gives "unknow".
			localNo = !SystemInfoHelpeUtil.isEmpty(tel.getLine1Number()) ? tel.getLine1Number() : OTHER_UNKNOW;
		}catch(Exception e){}
		return localNo;
	}

	/**
	 * 获取MAC 地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context){
		String macAddress = OTHER_UNKNOW;
		try {
			WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macAddress = !SystemInfoHelpeUtil.isEmpty(wifiInfo.getMacAddress()) ? wifiInfo.getMacAddress() : OTHER_UNKNOW;
		}catch(Exception e){}
		return macAddress;
	}

	/**
	 * 获取厂商信息
	 * @return
	 */
	public static String getManufacture(){
		// With a non-empty manufacturer, a brand equal to the checked literal (ignoring case) is
		// returned as is. Otherwise the manufacturer is returned unless it reads "unknown" in any
		// case. An empty manufacturer gives "unknow" without the brand being read.
		return !SystemInfoHelpeUtil.isEmpty(Build.MANUFACTURER) ? 
				Build.BRAND.toLowerCase().equals("oppo") ? Build.BRAND :
					!Build.MANUFACTURER.toLowerCase().equals("unknown") ? Build.MANUFACTURER : OTHER_UNKNOW : OTHER_UNKNOW;
	}

	public static String getModel(){
		return !SystemInfoHelpeUtil.isEmpty(Build.MODEL) ? Build.MODEL : OTHER_UNKNOW;
	}

	/**
	 * 获取运营商信息
	 * @param context
	 * @return
	 */
	public static String getOperators(Context context){
		String operator = OTHER_UNKNOW;
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator name is returned only when a line number is present. Without one,
			// "unknow" is returned even if an operator name exists.
			operator = !SystemInfoHelpeUtil.isEmpty(tel.getLine1Number()) ? tel.getNetworkOperatorName() : OTHER_UNKNOW;
		}catch(Exception e){}
		return operator;
	}

	/**
	 * 获取平台信息
	 * @return
	 */
	public static int getPlatForm(){
		 // Hardware "qcom" becomes "QCOM" and gives 2, "MT6589" gives 1, and "unknow" gives 0.
		 // getHardware runs a second time when the first test fails.
		 return getHardware().equals("QCOM") ? STATISTICS_PLATFORM_QUALCOMM : 
			 MTK_PATTERN.matcher(getHardware()).find() ? STATISTICS_PLATFORM_MTK : 0;
	}

	/**
	 * 获取分辨率
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context){
		String resolution = "0";
		try {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();

			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mDisplayMetrics);
			// Height comes first, so a 720-wide, 1280-high display gives "1280#720".
			resolution = mDisplayMetrics.heightPixels+"#"+mDisplayMetrics.widthPixels;
		}catch(Exception exc){}
		return resolution;
	}

	/**
	 * 获取系统版本信息
	 * @return
	 */
	public static String getRomVersion(){
		// Returns the same release string as getSDKVersionStr.
		return !SystemInfoHelpeUtil.isEmpty(Build.VERSION.RELEASE) ? Build.VERSION.RELEASE : OTHER_UNKNOW;
	}

	/**
	 * 获取SDK版本信息
	 * @return
	 */
	public static int getSDKVersion(){
		return  Build.VERSION.SDK_INT;
	}
	
	/**
	 * 获取系统版本号字符串
	 * @return
	 */
	public static String getSDKVersionStr(){
		return  !SystemInfoHelpeUtil.isEmpty(Build.VERSION.RELEASE) ? Build.VERSION.RELEASE : OTHER_UNKNOW;
	}

	/**
	 * The literal string "null" counts as empty, as do null and "".
	 */
	private static boolean isEmpty(String value){
		if(value == null || "null".equals(value) || "".equals(value))
			return true;
		return false;
	}
}
