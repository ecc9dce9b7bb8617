/*
 * Listener that checkDownloadState gives to DownloadActions.openFile; confirming the info dialog
 * ignores the dialog id and restarts startDownloadFlow with the stored item, position and row
 * view.
 */
package com.ixlalor.market.fargment;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class InfoDialogCallback implements DialogHelper.InfoDialogListener {

	final ProductListFragment fragment;
	final ProductItem item;
	final int pos;
	final View rowView;

	InfoDialogCallback(ProductListFragment fragment, ProductItem product,
			int pos, View rowView) {
		this.fragment = fragment;
		this.item = product;
		this.pos = pos;
		this.rowView = rowView;
	}

	@Override
	public void onInfoDialogOK(int id) {
		fragment.startDownloadFlow(item, pos, rowView);
	}
}
