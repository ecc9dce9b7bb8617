package com.nearme.wappay.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeNoUtil {

	/**
	 * 当前时间，格式yyyyMMddHHmmss
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * 设备IMEI，读不到时为空串
	 */
	public static String getIMEINO(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
