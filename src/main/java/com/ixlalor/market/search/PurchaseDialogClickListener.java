/*
 * Dialog button handler that opens the purchase screen for one product. It builds a minimal
 * product detail from the item's id and package name and adds several extras: the resource type,
 * the item's position in the adapter and the activity's own resource type. It then starts the
 * screen for a result.
 */
package com.ixlalor.market.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    final SearchResultActivity activity;
    final ProductItem item;

    PurchaseDialogClickListener(SearchResultActivity activity, ProductItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        // Single-top reuses a purchase activity already at the top of the task instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        ProductDetail product = new ProductDetail();
        product.appId = item.productId;
        product.iconUrl = item.packageName;

        intent.putExtra("extra.key.product.detail", (Parcelable) product);
        intent.putExtra("extra.key.resource.type", item.resourceType);
        // indexOf returns -1 when the item is not in the adapter's list, and that value is passed
        // on unchanged.
        intent.putExtra("extra.key.enter.position", activity.controller.adapter.items.indexOf(item));
        intent.putExtra("extra.key.intent.from", activity.getResourceType());

        // The outcome returns to this activity's onActivityResult under request code 10.
        activity.startActivityForResult(intent, 10);
    }
}
