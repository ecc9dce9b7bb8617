/*
 * Confirming the purchase dialog opens PurchaseActivity for a result with request code 10, passing
 * a minimal ProductDetail along with the item's resource type, position and entry source.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class FontListPurchaseDialogListener implements DialogInterface.OnClickListener {
	final FontListActivity activity;
	final ProductItem item;

	FontListPurchaseDialogListener(FontListActivity activity,
			ProductItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, PurchaseActivity.class);
		// 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so a PurchaseActivity already at the top of the
		// stack is reused.
		intent.setFlags(536870912);
		ProductDetail detail = new ProductDetail();
		detail.appId = this.item.productId;
		detail.iconUrl = this.item.packageName;
		intent.putExtra("extra.key.product.detail", (Parcelable) detail);
		intent.putExtra("extra.key.resource.type", this.item.resourceType);
		// The position is one-based: the item at index 0 is sent as 1, and an item missing from
		// the page gives 0.
		intent.putExtra("extra.key.enter.position",
				1 + this.activity.productPage.items.indexOf(this.item));
		intent.putExtra("extra.key.intent.from", this.activity.getIntentFrom());
		this.activity.startActivityForResult(intent, 10);
	}
}
