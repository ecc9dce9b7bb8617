/*
 * Tab-id provider for search results that returns the same fixed tab id for every position.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.statis.TabIdProvider;

class ResultTabIdProvider implements TabIdProvider {

	final SearchResultActivity activity;
	
	ResultTabIdProvider(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public String getTabId(int position) {
		return "16015";
	}

}
