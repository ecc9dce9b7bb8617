/*
 * Holds a static flag for background network access; the getter logs the value each time it is
 * read.
 */
package com.ixlalor.market.util;

public class NetConfig {

	public static boolean bgAccessNetWork = false;

	public static void setBgAccessNetWork(boolean bgAccessNetWork) {
		NetConfig.bgAccessNetWork = bgAccessNetWork;
	}

	public static boolean isBgAccessNetWork() {
		AppLog.logTimestamped("Config", "isBgAccessNetWork = " + bgAccessNetWork);
		return bgAccessNetWork;
	}

}
