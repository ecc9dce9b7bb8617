/*
 * Listener that ProductListFragment.downloadWithDialog passes to DownloadActions.openFile.
 * Confirming the dialog, with any button index, sends the saved item, position and view on to
 * handleProductAction.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper.InfoDialogListener;

class InfoDialogCallback implements InfoDialogListener {
    final ProductListFragment host;
    final ProductItem item;
    final int position;
    final View view;
    
    InfoDialogCallback(ProductListFragment host, ProductItem item, int position, View view){
        this.host = host;
        this.item = item;
        this.position = position;
        this.view = view;
    }
    
    @Override
    public void onInfoDialogOK(int which) {
        this.host.handleProductAction(item, position, view);
    }
}
