/*
 * Consumes every group click by returning true, so the expandable list never expands or collapses
 * a group when it is tapped.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.ExpandableListView;

class UpgradeGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ManagerUpgradeActivity activity;

    UpgradeGroupClickListener(ManagerUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
