/*
 * Pairs a page id with the listener that checkExposure forwards to; ExposureChecker keys targets
 * by pageId.
 */
package com.ixlalor.market.cpd.exposure;

public class PageExposureEntry {
	public int pageId = -1;
	public ExposureCheckable listener = null;

	public PageExposureEntry(int pageId, ExposureCheckable listener) {
		this.pageId = pageId;
		this.listener = listener;
	}

	public void checkExposure() {
		listener.checkViewsExposure();
	}

}
