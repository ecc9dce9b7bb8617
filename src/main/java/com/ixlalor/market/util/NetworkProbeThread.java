/*
 * Thread that sends one network error report through StatsReporter.reportNetworkError, so the host
 * lookup and the recording run off the caller's thread.
 */
package com.ixlalor.market.util;

import java.net.URL;

final class NetworkProbeThread extends Thread {
	final long connectTime;
	final String message;
	final long fetchTime;
	final URL url;

	NetworkProbeThread(URL url, long connectTime, String message, long fetchTime) {
		this.url = url;
		this.connectTime = connectTime;
		this.message = message;
		this.fetchTime = fetchTime;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		// Arguments are evaluated left to right, so the third value is the time spent inside
		// getHostAddress.
		StatsReporter.reportNetworkError(MarketUtils.getHostAddress(this.url), this.connectTime, System.currentTimeMillis() - start, this.message, this.fetchTime);
	}
}
