/*
 * Holds two static strings, packageName and downloadUrl, both initially empty.
 */
package com.oppo.upgrade.util;

public class UpgradeConstants {
	public static String packageName;
	public static String downloadUrl;
	static {
		packageName = "";
		downloadUrl = "";
	}
}
