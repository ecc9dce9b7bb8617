/*
 * Dialog callback that retries the start when the user confirms the info dialog. OK sends the
 * stored item, position, view and listener back to operateProduct, and the dialog's code is
 * ignored.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class ProductInfoDialogListener implements DialogHelper.InfoDialogListener {

    final ProductActionHelper owner;
    final ProductItem item;
    final int saction;
    final View view;
    final ProductActionListener listener;

    ProductInfoDialogListener(ProductActionHelper helper, ProductItem item,
            int pos, View view, ProductActionListener listener) {
        super();
        this.owner = helper;
        this.item = item;
        this.saction = pos;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onInfoDialogOK(int code) {
        // A null listener here is replaced by the helper's default listener inside operateProduct.
        owner.operateProduct(item, saction, view, listener);
    }
}
