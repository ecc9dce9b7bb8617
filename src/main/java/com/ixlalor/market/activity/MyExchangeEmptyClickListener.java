/*
 * Swallows clicks on its view with an empty handler, so a tap there triggers no action.
 */
package com.ixlalor.market.activity;

import android.view.View;

class MyExchangeEmptyClickListener implements View.OnClickListener {

    final MyExchangeActivity activity;

    MyExchangeEmptyClickListener(MyExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // doing nothing
    }

}
