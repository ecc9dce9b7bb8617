package com.oppo.upgrade.util;

/**
 * Both values start empty and are public, static and mutable.
 */
public class UpgradeConstants {
	public static String primaryValue;
	public static String secondaryValue;
	static {
		primaryValue = "";
		secondaryValue = "";
	}
}
