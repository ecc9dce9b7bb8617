/*
 * Handler that, for each message carrying a non-empty String keyword in obj, puts the keyword into
 * the activity silently and runs a search of type 4.
 */
package com.ixlalor.market.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class SearchKeywordHandler extends Handler {

	final SearchActivity activity;
	
	SearchKeywordHandler(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// obj must be a String or null; any other type throws ClassCastException here.
		String str = (String) msg.obj;
		if (!TextUtils.isEmpty(str)) {
			activity.setKeywordSilently(str);
			activity.startSearchWithType(str, "", 4);
		}
	}
}
