/*
 * Stops collection playback when the user cancels a progress dialog; the dialog id is ignored.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class CollectionVolumeListener implements DialogHelper.ProgressCancelListener {
	final CollectionProductListActivity activity;

	CollectionVolumeListener(
			CollectionProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressCancel(int whichDialog) {
		activity.stopPlayback();
	}
}
