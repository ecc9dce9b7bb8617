/*
 * Starts the daily tasks screen from the bean detail screen with a plain intent that carries no
 * extras and leaves the current screen open.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.view.View;

class NBeanDailyTasksClickListener implements View.OnClickListener {

    final NBeanDetailActivity activity;

    NBeanDailyTasksClickListener(NBeanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DailyTasksActivity.class);
        activity.startActivity(intent);
    }

}
