/*
 * Dialog click handler that opens PurchaseActivity for a ringtone item. It builds the same extras
 * as RingtonePurchaseAction but does no login check.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class RingtonePurchaseDialogListener implements DialogInterface.OnClickListener {
    final RingtoneListActivity activity;
    final ProductItem item;

    RingtonePurchaseDialogListener(RingtoneListActivity activity, ProductItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, PurchaseActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(536870912);
        ProductDetail detail = new ProductDetail();
        detail.appId = this.item.productId;
        detail.iconUrl = this.item.packageName;
        intent.putExtra("extra.key.product.detail", (Parcelable) detail);
        intent.putExtra("extra.key.resource.type", this.item.category);
        // The position is the item's index in productPage.items plus one. Index 0 gives 1, and an
        // item missing from the list gives -1 + 1 = 0.
        intent.putExtra("extra.key.enter.position", this.activity.productPage.items.indexOf(this.item) + 1);
        intent.putExtra("extra.key.intent.from", this.activity.resolveRequestCode());
        // Request code 10 returns the purchase outcome to the activity's onActivityResult.
        this.activity.startActivityForResult(intent, 10);
    }
}
