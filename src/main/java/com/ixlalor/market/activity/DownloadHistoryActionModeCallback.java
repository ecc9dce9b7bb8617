package com.ixlalor.market.activity;

import android.view.Menu;
import android.view.MenuItem;

import com.ixlalor.market.R;

class DownloadHistoryActionModeCallback implements color.support.v7.b.a_2.a_3 {
	final DownloadHistoryActivity activity;

	DownloadHistoryActionModeCallback(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Drops the activity's reference when the mode ends.
	 */
	@Override
	public void a(color.support.v7.b.a_2 mode) {
		this.activity.actionBar = null;
	}

	@Override
	public boolean b(color.support.v7.b.a_2 mode, Menu menu) {
		return false;
	}

	/**
	 * Passes "selected/total" built from initPlayer's size and requestPage's count, for example
	 * "3/10". It then keeps the select-all item and the mode on the activity.
	 */
	@Override
	public boolean a(color.support.v7.b.a_2 mode, Menu menu) {
		mode.a(this.activity.initPlayer.size() + "/"
				+ this.activity.requestPage.getCount());
		mode.e().inflate(R.menu.menu_options_action_mode, menu);
		this.activity.editMenuItem = menu.findItem(R.id.action_select_all);
		this.activity.actionBar = mode;
		return true;
	}

	@Override
	public boolean a(color.support.v7.b.a_2 mode, MenuItem item) {
		// Cancel is consumed and returns true. Select-all toggles the selection but still returns
		// false.
		if (item.getItemId() == R.id.action_cancel) {
			mode.c();
			return true;
		}
		if (item.getItemId() == R.id.action_select_all) {
			this.activity.toggleSelectAll();
		}
		return false;
	}
}
