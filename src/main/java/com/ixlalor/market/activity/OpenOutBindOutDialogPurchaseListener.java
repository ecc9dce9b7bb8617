/*
 * Purchase-button handler for the out-bind-out dialog. It launches the purchase activity with the
 * same product extras as the bind-out path, plus the dialog's outer purchase code and a channel
 * value, then finishes the dialog.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

class OpenOutBindOutDialogPurchaseListener implements DialogInterface.OnClickListener {
    final OpenOutBindOutDialog dialog;

    OpenOutBindOutDialogPurchaseListener(OpenOutBindOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        Intent openBind = new Intent(this.dialog, PurchaseActivity.class);
        openBind.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openBind.putExtra("extra.key.product.detail", (Parcelable) this.dialog.productDetail);
        openBind.putExtra("extra.key.resource.type", this.dialog.resourceType);
        openBind.putExtra("extra.key.enter.position", this.dialog.enterPosition);
        openBind.putExtra("extra.key.intent.from", this.dialog.intentFrom);
        openBind.putExtra("extra.key.purchase.outer.code", this.dialog.purchaseOuterCode);
        // The channel is always the fixed value 2 here, whichever button index arrives.
        openBind.putExtra("extra.key.purchase.channel", 2);
        this.dialog.startActivity(openBind);
        // Finishing after startActivity drops the dialog from the back stack once the purchase
        // screen is launched.
        this.dialog.finish();
    }
}
