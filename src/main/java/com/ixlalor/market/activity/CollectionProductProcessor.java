/*
 * Opens the product detail screen for one collection entry when its action callback runs. The
 * intent carries a ProductItem made by the activity from the entry, with productId copied over,
 * plus the list position, the activity's intent-from value, a "WDSC" path node and statistics
 * info. processAfterCancel does nothing.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.os.Parcelable;

import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.MarketUtils;

class CollectionProductProcessor implements ProductItem.ActionCallback {
	final CollectionProductListActivity activity;
	final CollectionProductItem item;
	final int position;
	
	CollectionProductProcessor(final CollectionProductListActivity _a, CollectionProductItem item, int pos) {
		this.activity = _a;
		this.item = item;
		this.position = pos;
	}
	
	@Override
	public void process() {
		Intent intent = new Intent(this.activity, ProductDetailActivity.class);
    	// Only types 1, 2 and 3 skip the launch. Type 0 and any other value, for example 5, open
    	// the detail page.
    	switch (this.item.productType) {
		case 0:
			intent = new Intent(this.activity, ProductDetailActivity.class);
			// falls through
    	default:
			// setFlags replaces any earlier flags with SINGLE_TOP, so a detail screen already on
			// top receives this intent instead of a second copy being started.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ProductItem productItem = this.activity.toProductItem(this.item);
			productItem.productId = this.item.productId;
			intent.putExtra("extra.key.product.item", (Parcelable) productItem);
			intent.putExtra("extra.key.enter.position", this.position);
			// Carries getIntentFrom under the key "extra.key.intent.from".
			intent.putExtra("extra.key.intent.from", this.activity.getIntentFrom());
			MarketUtils.appendPathNode(intent, this.activity.getIntent(), "WDSC");
			intent.putExtra("extra.key.statis.intent",
					StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent())
							.setPosition("" + this.position));
			this.activity.startActivity(intent);
			break;
    	case 1:
    	case 2:
    	case 3:
			// these types do not open the detail page
			break;
    	}
	}
	
	@Override
	public void processAfterCancel() {
	}
}
