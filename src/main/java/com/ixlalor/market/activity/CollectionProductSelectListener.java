/*
 * Toggles select-all for the collection list. Selecting fills selectedItems with every item and
 * downloadableItems with those that are downloadable, absent from installedProducts and whose
 * package is not installed, then updates the button text. Deselecting empties both lists. The list
 * view is refreshed either way.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

class CollectionProductSelectListener implements View.OnClickListener {
	final CollectionProductListActivity activity;
	
	CollectionProductSelectListener(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(View paramView) {
        if (!this.activity.allSelected) {
        	StatsReporter.recordStatsAsync(this.activity.getBaseContext(), 15001);
        	// Both lists are emptied first, so items already selected are not added twice.
        	this.activity.selectedItems.clear();
        	this.activity.downloadableItems.clear();
            for (CollectionProductItem itemX : this.activity.items) {
            	this.activity.selectedItems.add(itemX);
            	// For example, a downloadable item whose productId is in installedProducts is
            	// selected but is not queued for download.
            	if (MarketUtils.isDownloadable(this.activity, itemX)
            			&& !this.activity.installedProducts.containsKey(itemX.productId)
            			&& !InstalledPackages.containsPackage(itemX.packageName)) {
            		this.activity.downloadableItems.add(itemX);
            	}
            }
            this.activity.setSelectAllText(true);
        } else {
            this.activity.selectedItems.clear();
        	this.activity.downloadableItems.clear();
            this.activity.setSelectAllText(false);
        }
        this.activity.refreshListView();
    }
}
