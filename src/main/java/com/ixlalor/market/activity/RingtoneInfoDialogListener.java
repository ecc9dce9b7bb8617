/*
 * Info dialog listener that, on OK, starts the purchase of its ringtone item at the stored list
 * position. The flags argument is ignored.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class RingtoneInfoDialogListener implements DialogHelper.InfoDialogListener {
    final RingtoneListActivity activity;
    final ProductItem item;
    final int position;

    RingtoneInfoDialogListener(RingtoneListActivity activity, ProductItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onInfoDialogOK(int flags) {
        this.activity.purchaseProduct(this.item, this.position);
    }
}
