/*
 * Opens SearchActivityForOut from an outside request. launchSearch requires an app name and copies
 * the package name, start-download flag and parsed intent source into the intent, adding the match
 * type only for source type "5". It then reports a statistics event under tab id "16002" and
 * starts the activity. The set helpers write the same keys into a TransInformation, while the put
 * and get helpers write and read an Intent.
 */
package com.ixlalor.market.out;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;

import java.util.HashMap;
import java.util.Map;

public class SearchOutLauncher {
	
	public static boolean launchSearch(Context ctx, String sourceType, Map<String, String> data,
			TabIdProvider provider, boolean isOutBrowser) {
		String name = data.get("out_app_name");

		// Without an app name nothing is launched and false is returned; the package name, by
		// contrast, may be null.
		if (TextUtils.isEmpty(name)) {
			return false;
		}

		String packageName = data.get("out_package_name");
		String operator = data.get("out_operator");
		// Malformed or missing strings become false and 1607 through the parse helpers below.
		boolean isStartDownload = parseBooleanOrDefault(data
				.get("out_start_download"));
		int intentFrom = parseIntOrDefault(data
				.get("out_intent_from"));

		Intent intent = new Intent(ctx, SearchActivityForOut.class);

		// A null package name is still stored as an extra, so getPackageName then finds the key
		// and returns null.
		SearchOutLauncher.putPackageName(intent, packageName);
		SearchOutLauncher.putAppName(intent, name);
		SearchOutLauncher.putStartDownload(intent, isStartDownload);
		SearchOutLauncher.putIntentFrom(intent, intentFrom);

		intent.putExtra("go_back_to_launcher_app",
				isOutBrowser);

		Map<String, String> statisDatas = new HashMap<>();

		if ("5".equals(sourceType)) {
			statisDatas.put("out_operator", operator);
			// matchType
			String matchType = data.get("out_match_type");
			SearchOutLauncher.putMatchType(intent, matchType);

		} else if ("6".equals(sourceType)) {
			statisDatas.put("out_operator", operator);
		} else if ("7".equals(sourceType)) {
			statisDatas.put("out_operator", operator);
		} else {
			statisDatas.put("out_operator", operator);
		}

		// setFlags replaces any flags set earlier, and NEW_TASK lets a non-Activity context start
		// the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		StatisLogger.reportEventWithMap(ctx, sourceType, statisDatas, "16002");

		ctx.startActivity(intent);

		return true;
	}

	public static void setAppName(TransInformation information, String name) {
		information.putExtra("out_app_name", name);
	}

	public static void setPackageName(TransInformation information, String packageName) {
		information.putExtra("out_package_name", packageName);
	}

	public static void setMatchType(TransInformation information, String matchType) {
		information.putExtra("out_match_type", matchType);
	}

	public static void putPackageName(Intent intent, String packageName) {
		intent.putExtra("out_package_name", packageName);
	}

	public static void putAppName(Intent intent, String name) {
		intent.putExtra("out_app_name", name);
	}
	
	public static void putMatchType(Intent intent, String matchType) {
		intent.putExtra("out_match_type", matchType);
	}

	public static String getAppName(Intent intent) {
		return intent.hasExtra("out_app_name") ? intent
				.getStringExtra("out_app_name") : null;
	}

	public static String getPackageName(Intent intent) {
		return intent.hasExtra("out_package_name") ? intent
				.getStringExtra("out_package_name") : null;
	}

	public static String getMatchType(Intent intent) {
		return intent.hasExtra("out_match_type") ? intent
				.getStringExtra("out_match_type") : null;
	}


	public static void putIntentFrom(Intent intent, int fromIntent) {
		intent.putExtra("out_intent_from", fromIntent);
	}

	public static int getIntentFrom(Intent intent) {
		return intent.hasExtra("out_intent_from") ? intent
				.getIntExtra("out_intent_from",
						1607)
				: 1607;
	}

	public static void putStartDownload(Intent intent, boolean isStart) {
		intent.putExtra("out_start_download", isStart);
	}

	public static boolean getStartDownload(Intent intent) {
		return (intent.hasExtra("out_start_download") ? intent
				.getBooleanExtra("out_start_download", false)
				: false);
	}

	/**
	 * Accepts "true" in any letter case; null or any other text gives false, since parseBoolean
	 * does not throw.
	 */
	public static boolean parseBooleanOrDefault(String value) {
		boolean defV = false;
		try {
			defV = Boolean.parseBoolean(value);
		} catch (Throwable th) {
			defV = false;
		}
		return defV;
	}

	/**
	 * Falls back to 1607 on null or non-numeric text; for example, "7" gives 7 and "seven" gives
	 * 1607.
	 */
	public static int parseIntOrDefault(String value) {
		int defV = 1607;
		try {
			defV = Integer.parseInt(value);
		} catch (Throwable th) {
			defV = 1607;
		}
		return defV;
	}

}
