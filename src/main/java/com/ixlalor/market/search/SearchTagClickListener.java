/*
 * Turns a tapped tag into a search of type 7 on the hosting SearchActivity.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

class SearchTagClickListener implements View.OnClickListener {
    final SearchResultController owner;

    SearchTagClickListener(SearchResultController c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        Activity activity = owner.activity.getParent();
        // Acts only when the controller's activity has a SearchActivity as its parent. The clicked
        // view must be a TextView, and its text is used as the keyword.
        if (activity == null || !(activity instanceof SearchActivity)) {
            return;
        }
        String searchKey = ((TextView) v).getText().toString();
        ((SearchActivity) activity).setKeyword(searchKey);
        ((SearchActivity) activity).startSearchWithType(searchKey, "", 7);
    }
}
