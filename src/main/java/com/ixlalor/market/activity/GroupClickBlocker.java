/*
 * Consumes every group click in the download manager list, so users cannot collapse or expand
 * groups.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ManagerDownloadActivity activity;

    GroupClickBlocker(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true tells ExpandableListView the click is handled, so groups stay as
        // ManagerHandler expands them.
        return true;
    }
}
