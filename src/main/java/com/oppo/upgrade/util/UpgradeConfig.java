package com.oppo.upgrade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Upgrade settings that the host application declares as meta-data in its manifest.
 */
public class UpgradeConfig {

	/**
	 * Returns the meta-data value as text, or "" when the key is absent.
	 */
	public static String getValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null)
				return String.valueOf(metaData.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
