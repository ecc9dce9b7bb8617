/*
 * Lazily created shared holder of an id list; loadIds replaces that list with whatever
 * MarketCacheStore.getAllPids returns for the given context.
 */
package com.ixlalor.market.common;

import android.content.Context;

import com.ixlalor.market.util.MarketCacheStore;

import java.util.ArrayList;

public class DownloadIdCache {
	private ArrayList<Long> ids = new ArrayList<Long>();
	public static DownloadIdCache instance;

	public static DownloadIdCache getInstance() {
		if (instance == null) {
			instance = new DownloadIdCache();
		}
		return instance;
	}

	public void loadIds(Context context) {
		ids = MarketCacheStore.getAllPids(context);
	}

}
