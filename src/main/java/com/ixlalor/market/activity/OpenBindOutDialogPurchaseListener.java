/*
 * Dialog button handler that moves from the bind-out dialog activity to the purchase activity. It
 * forwards the dialog's product detail, resource type, entry position and origin as intent extras,
 * then closes the dialog.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

class OpenBindOutDialogPurchaseListener implements DialogInterface.OnClickListener {
    final OpenBindOutDialog dialog;

    OpenBindOutDialogPurchaseListener(OpenBindOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        Intent openBind = new Intent(this.dialog, PurchaseActivity.class);
        // Single-top reuses a purchase activity already on top of the stack, which then gets this
        // intent through onNewIntent instead of a second copy starting.
        openBind.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The cast selects the Parcelable overload of putExtra, so productDetail must implement
        // Parcelable or this throws ClassCastException.
        openBind.putExtra("extra.key.product.detail", (Parcelable) this.dialog.productDetail);
        openBind.putExtra("extra.key.resource.type", this.dialog.resourceType);
        openBind.putExtra("extra.key.enter.position", this.dialog.enterPosition);
        openBind.putExtra("extra.key.intent.from", this.dialog.intentFrom);
        this.dialog.startActivity(openBind);
        // Finishing after the launch means Back from the purchase screen does not return to this
        // dialog.
        this.dialog.finish();
    }
}
