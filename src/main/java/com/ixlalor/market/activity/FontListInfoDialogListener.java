/*
 * Pressing OK on the info dialog asks the font list to run the download check for the captured
 * item at its index; the button id is ignored.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class FontListInfoDialogListener implements DialogHelper.InfoDialogListener {
	final FontListActivity activity;
	final ProductItem item;
	final int index;

	FontListInfoDialogListener(FontListActivity activity,
			ProductItem item, int index) {
		this.activity = activity;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onInfoDialogOK(int which) {
		this.activity.requestDownloadCheck(this.item, this.index);
	}
}
