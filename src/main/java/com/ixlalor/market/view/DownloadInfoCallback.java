/*
 * Carries the clicked item, its row index and its row view into the download info dialog, so that
 * confirming the dialog sends that same item on to the owner's download confirm.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class DownloadInfoCallback implements DialogHelper.InfoDialogListener {
    final ProductListController owner;
    final ProductItem item;
    final int clickedIndex;
    final View view;

    DownloadInfoCallback(ProductListController owner, ProductItem item, int index, View view) {
        this.owner = owner;
        this.item = item;
        clickedIndex = index;
        this.view = view;
    }

    @Override
    public void onInfoDialogOK(int i) {
        // The dialog's int argument is ignored. Only the captured values are passed on.
        owner.showDownloadConfirm(item, clickedIndex, view);
    }

}
