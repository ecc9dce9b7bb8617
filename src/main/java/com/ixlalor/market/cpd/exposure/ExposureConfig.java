/*
 * Global settings read by ExposureCallbackHandler: 1 enables sending, every 300000 ms, which is
 * five minutes.
 */
package com.ixlalor.market.cpd.exposure;

public class ExposureConfig {
	public static int exposureEnabled = 1;
	public static int callbackIntervalMs = 5*60*1000;
}
