/*
 * Consumes every group click by returning true, so the expandable list never handles group taps
 * itself and groups stay as they are.
 */
package com.ixlalor.market.view;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final BaseExpandableListView listView;
	
	GroupClickBlocker(BaseExpandableListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
