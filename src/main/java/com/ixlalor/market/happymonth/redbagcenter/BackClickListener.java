/*
 * Closes the red bag center screen by finishing the activity it was given, when the back control
 * is tapped.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RedBagCenterActivity activity;

    BackClickListener(final RedBagCenterActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
