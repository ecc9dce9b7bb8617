package com.ixlalor.market.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows what the user types into the search box: the search and clear buttons are updated,
 * then the text goes to the suggestion list. Text set through setKeyword never reaches this
 * watcher, because it is detached meanwhile.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSearchButtons();
		activity.search();
	}
}
