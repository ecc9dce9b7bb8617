/*
 * Dialog callback that resumes a download once the user confirms the info dialog. OK calls the
 * detail view's downloadProduct with the item, position and button stored at creation, and the
 * dialog's code is ignored.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class DesignDetailInfoDialogListener implements DialogHelper.InfoDialogListener {

    final DesignDetailView owner;
    final ProductItem item;
    final int position;
    final View view;

    DesignDetailInfoDialogListener(DesignDetailView view, ProductItem item,
            int pos, View btn) {
        super();
        owner = view;
        this.item = item;
        this.position = pos;
        this.view = btn;
    }

    @Override
    public void onInfoDialogOK(int code) {
        owner.downloadProduct(item, position, view);
    }
}
