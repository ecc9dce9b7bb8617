package com.ixlalor.market.fargment;

import android.os.Message;

/**
 * Reads the page cache off the main thread and posts the result to productListHandler as message 1008.
 */
class CacheLoadRunnable implements Runnable {
	final ProductListFragment fragment;

	CacheLoadRunnable(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Object data = fragment.loadCachedData();
		Message msg = fragment.productListHandler.obtainMessage(1008, data);
		fragment.productListHandler.sendMessage(msg);
	}

}
