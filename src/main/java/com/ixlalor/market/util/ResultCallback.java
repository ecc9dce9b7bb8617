package com.ixlalor.market.util;

import com.ixlalor.market.model.AppIconInfo;

/**
 * Single-method callback that hands one AppIconInfo result to the caller.
 */
public interface ResultCallback {
	void onResult(AppIconInfo app);
}
