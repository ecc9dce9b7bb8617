package com.ixlalor.market.util;

import com.ixlalor.market.model.AppInfo2;

/**
 * Single-method callback that hands one AppInfo2 result to the caller.
 */
public interface ResultCallback {
	void onResult(AppInfo2 app);
}
