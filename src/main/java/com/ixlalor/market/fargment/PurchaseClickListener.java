/*
 * Buy button of the prompt that createDialog builds for dialog 1: it opens PurchaseActivity for
 * request code 10 with the same extras as openPurchase, so onActivityResult starts the download
 * after result 100 or 103.
 */
package com.ixlalor.market.fargment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;

class PurchaseClickListener implements DialogInterface.OnClickListener {
	final ProductListFragment fragment;
	final ProductItem product;

	PurchaseClickListener(ProductListFragment fragment,ProductItem product) {
		this.fragment = fragment;
		this.product = product;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(fragment.activity, PurchaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final ProductDetail detail = new ProductDetail();
		detail.appId = product.productId;
		detail.iconUrl = product.packageName;

		// indexOf gives -1 when the product is not in the list, and that -1 is passed both as
		// enter position and to getRowCount.
		int enterPosition = fragment.productData.productList.indexOf(product);
		intent.putExtra("extra.key.product.detail",
				(Parcelable) detail);
		intent.putExtra("extra.key.resource.type", product.resourceType);
		intent.putExtra("extra.key.enter.position", enterPosition);
		int intentFrom = fragment.getRowCount(enterPosition);
		intent.putExtra("extra.key.intent.from", intentFrom);
		fragment.activity.startActivityForResult(intent, 10);

	}

}
