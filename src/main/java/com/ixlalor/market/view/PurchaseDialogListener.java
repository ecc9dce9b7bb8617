/*
 * Handles the buy button of the owner's dialog 3 by launching the purchase activity for the item.
 * It uses request code 10, so the result reaches the owner's onActivityResult and, on success,
 * returns to the confirm.
 */
package com.ixlalor.market.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class PurchaseDialogListener implements DialogInterface.OnClickListener {
    final ProductListController owner;
    final ProductItem item;

    PurchaseDialogListener(ProductListController owner, ProductItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttons) {
        Intent intent = new Intent(owner.activity, PurchaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ProductDetail detail = new ProductDetail();
        detail.appId = item.productId;
        detail.iconUrl = item.name;
        // The position is looked up in the catalog at click time. An item no longer in productList
        // gives -1, which is still passed as the enter position and to getEmptyTextRes.
        int position = owner.productList.products.indexOf(item);
        intent.putExtra("extra.key.product.detail", (Parcelable) detail);
        intent.putExtra("extra.key.resource.type", item.resourceType);
        intent.putExtra("extra.key.enter.position", position);
        intent.putExtra("extra.key.intent.from", owner.getEmptyTextRes(position));
        owner.activity.startActivityForResult(intent, 10);
    }
}
