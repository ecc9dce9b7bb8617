/*
 * Callback through which PageExposureEntry asks a page to check its views' exposure.
 */
package com.ixlalor.market.cpd.exposure;

public interface ExposureCheckable {

	public void checkViewsExposure();

}
