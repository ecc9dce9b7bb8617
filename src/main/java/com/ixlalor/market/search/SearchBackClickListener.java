/*
 * Back button handler that runs the activity's exit handling with its goBackToLauncher flag before
 * finishing the activity.
 */
package com.ixlalor.market.search;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity m) {
        activity = m;
    }

    @Override
    public void onClick(View v) {
        activity.handleExit(activity, activity.goBackToLauncher);
        activity.finish();
    }
}
