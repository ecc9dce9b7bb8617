package com.ixlalor.market.activity;

import android.view.View;

/**
 * Closes the category screen.
 */
class RingtoneCategoryCloseListener implements View.OnClickListener {
    final RingtoneCategoryActivity activity;

    RingtoneCategoryCloseListener(RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // returnToMainMenu is called only when backToMainMenu is set. finish() always runs.
        if (this.activity.backToMainMenu) {
            this.activity.returnToMainMenu();
        }
        this.activity.finish();
    }
}
