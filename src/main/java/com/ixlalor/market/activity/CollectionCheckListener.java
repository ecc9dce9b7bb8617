/*
 * Keeps the collection screen's two item sets in step with one item's checkbox. Checking always
 * adds the item to selectedItems, and adds it to downloadableItems only if it passes the download
 * checks. Unchecking removes it from both sets. Every change ends with updateButtonStates, so the
 * buttons reflect the new sets.
 */
package com.ixlalor.market.activity;

import android.widget.CompoundButton;

import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketUtils;

class CollectionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CollectionProductListActivity.CollectionAdapter parent;
	final CollectionProductItem item;

	CollectionCheckListener(
			CollectionProductListActivity.CollectionAdapter parent,
			CollectionProductItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.parent.activity.selectedItems.add(this.item);
			// Only checked items that are downloadable, absent from installedProducts by
			// productId, and whose packageName is not an installed package count as downloadable.
			if (MarketUtils.isDownloadable(this.parent.activity, this.item)
					&& !this.parent.activity.installedProducts
							.containsKey(this.item.productId)
					&& !InstalledPackages.containsPackage(this.item.packageName)) {
				this.parent.activity.downloadableItems.add(this.item);
			}
		} else {
			this.parent.activity.selectedItems.remove(this.item);
			// The removal runs whether or not the item ever qualified; removing an item that is
			// not in the set has no effect.
			this.parent.activity.downloadableItems.remove(this.item);
		}
		this.parent.activity.updateButtonStates();
	}
}
