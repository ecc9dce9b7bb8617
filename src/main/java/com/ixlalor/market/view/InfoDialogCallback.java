/*
 * Connects an info dialog's OK button back to the search result tab: it keeps the item, its list
 * position and its view, and on OK hands all three to handleDownloadClick.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class InfoDialogCallback implements DialogHelper.InfoDialogListener {

    final SearchResultTab presenter;
    final ProductItem item;
    final int position;
    final View view;

    InfoDialogCallback(SearchResultTab presenter, ProductItem item, int position, View view) {
        this.presenter = presenter;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onInfoDialogOK(int myAppList) {
        this.presenter.handleDownloadClick(this.item, this.position, this.view);
    }
}
