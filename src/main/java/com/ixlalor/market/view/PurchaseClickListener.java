/*
 * Dialog button handler that opens the purchase screen for one search result item. It packs a
 * minimal product detail, the resource type, the entry position and the page id into the intent
 * and starts the screen for a result.
 */
package com.ixlalor.market.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class PurchaseClickListener implements DialogInterface.OnClickListener {

    final SearchResultTab presenter;
    final ProductItem item;

    PurchaseClickListener(SearchResultTab presenter, ProductItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent goPurchase = new Intent(this.presenter.activity, PurchaseActivity.class);
        goPurchase.setFlags(536870912);
        ProductDetail detail = new ProductDetail();
        detail.appId = this.item.productId;
        detail.iconUrl = this.item.packageName;
        goPurchase.putExtra("extra.key.product.detail", (Parcelable) detail);
        goPurchase.putExtra("extra.key.resource.type", this.item.resourceType);
        // Entry position is one-based: indexOf gives 0 for the first product, which is sent as 1,
        // and an item missing from the list gives -1, which is sent as 0.
        goPurchase.putExtra("extra.key.enter.position", this.presenter.result.productList.indexOf(this.item) + 1);
        goPurchase.putExtra("extra.key.intent.from", this.presenter.getPageId());
        this.presenter.activity.startActivityForResult(goPurchase, 10);
    }
}
