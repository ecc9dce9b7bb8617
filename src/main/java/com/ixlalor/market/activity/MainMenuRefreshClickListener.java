package com.ixlalor.market.activity;

import android.view.View;

class MainMenuRefreshClickListener implements View.OnClickListener {
    final MainMenuActivity activity;

    MainMenuRefreshClickListener(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    /**
     * Any click on the attached view triggers the helper's refresh.
     */
    public void onClick(View view) {
        this.activity.activityHelper.startSearch();
    }
}
