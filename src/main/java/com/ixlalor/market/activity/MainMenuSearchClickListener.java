package com.ixlalor.market.activity;

import android.view.View;

class MainMenuSearchClickListener implements View.OnClickListener {
    final MainMenuActivity activity;

    MainMenuSearchClickListener(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    /**
     * Any click on the attached view opens search through the helper.
     */
    public void onClick(View view) {
        this.activity.activityHelper.startSearch();
    }
}
