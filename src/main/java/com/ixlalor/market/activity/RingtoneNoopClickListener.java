/*
 * Click listener whose onClick does nothing, so clicks on the view it is set on have no effect.
 */
package com.ixlalor.market.activity;

import android.view.View;

class RingtoneNoopClickListener implements View.OnClickListener {
    final RingtoneListActivity activity;

    RingtoneNoopClickListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
