/*
 * Drives the download history action mode. Creating the mode sets a selection-count title,
 * inflates the menu and stores the select-all item and the mode on the activity, and destroying it
 * clears the stored mode. Cancel finishes the mode, and select all is passed to the activity.
 */
package com.ixlalor.market.activity;

import android.view.Menu;
import android.view.MenuItem;

import com.ixlalor.market.R;

class DownloadHistoryActionModeCallback implements color.support.v7.view.ActionModeHost.ActionModeCallback {
	final DownloadHistoryActivity activity;

	DownloadHistoryActionModeCallback(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDestroyActionMode(color.support.v7.view.ActionModeHost mode) {
		this.activity.actionBar = null;
	}

	@Override
	public boolean onPrepareActionMode(color.support.v7.view.ActionModeHost mode, Menu menu) {
		// Returning false tells the framework that the menu needs no update.
		return false;
	}

	/**
	 * Passes "selected/total" built from the selection size and the adapter's count, for example
	 * "3/10". It then keeps the select-all item and the mode on the activity.
	 */
	@Override
	public boolean onCreateActionMode(color.support.v7.view.ActionModeHost mode, Menu menu) {
		mode.setTitle(this.activity.selectedItems.size() + "/"
				+ this.activity.listAdapter.getCount());
		mode.getMenuInflater().inflate(R.menu.menu_options_action_mode, menu);
		this.activity.editMenuItem = menu.findItem(R.id.action_select_all);
		this.activity.actionBar = mode;
		return true;
	}

	@Override
	public boolean onActionItemClicked(color.support.v7.view.ActionModeHost mode, MenuItem item) {
		if (item.getItemId() == R.id.action_cancel) {
			mode.finish();
			return true;
		}
		if (item.getItemId() == R.id.action_select_all) {
			this.activity.selectAll();
		}
		// Select all also reaches this line, so it too reports the click as not consumed.
		return false;
	}
}
