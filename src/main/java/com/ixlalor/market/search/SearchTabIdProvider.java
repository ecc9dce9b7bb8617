/*
 * Tab-id provider for search that returns one fixed tab id whatever the position.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.statis.TabIdProvider;

class SearchTabIdProvider implements TabIdProvider {

	final SearchResultActivity activity;
	
	SearchTabIdProvider(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getTabId(int position) {
		return "16009";
	}

}
