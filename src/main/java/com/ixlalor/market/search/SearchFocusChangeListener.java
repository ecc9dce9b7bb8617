/*
 * Hides the keyboard when the search field loses focus. On gaining focus it updates the search
 * buttons and then shows the keyboard.
 */
package com.ixlalor.market.search;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchActivity activity;

    SearchFocusChangeListener(SearchActivity m) {
        activity = m;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard();
        } else {
            activity.updateSearchButtons();
            activity.showKeyboard();
        }
    }
}
