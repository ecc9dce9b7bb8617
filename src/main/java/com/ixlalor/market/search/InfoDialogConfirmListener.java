/*
 * Dialog listener that, once the info dialog is confirmed, hands the captured item, position, view
 * and action listener to SearchResultActivity.showDownloadAction so the download flow continues.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class InfoDialogConfirmListener implements DialogHelper.InfoDialogListener {

	final SearchResultActivity activity;
	final ProductItem item;
	final int position;
	final View view;
	final ProductActionListener listener;
	
	
	InfoDialogConfirmListener(SearchResultActivity activity, ProductItem item, int position, View view, ProductActionListener listener) {
		this.activity = activity;
		this.item = item;
		this.position = position;
		this.view = view;
		this.listener = listener;
	}
	
	@Override
	public void onInfoDialogOK(int btnsType) {
		// btnsType is not examined, so any confirmation proceeds the same way.
		activity.showDownloadAction(item, position, view, listener);
	}

}
