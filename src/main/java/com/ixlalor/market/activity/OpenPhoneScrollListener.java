/*
 * On each move of the scroll view, refreshes the activity's exposure times and then schedules an
 * exposure check through the activity's checker.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.ObservableScrollView;

class OpenPhoneScrollListener implements ObservableScrollView.OnMoveListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneScrollListener(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMove(ObservableScrollView view, int x, int y, int prevX, int prevY) {
        this.activity.refreshExposureTimes();
        this.activity.exposureChecker.scheduleDefault();
    }
}
