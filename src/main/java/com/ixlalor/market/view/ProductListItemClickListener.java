/*
 * Routes a tap on a product list row according to the id of the tapped view. The download button,
 * its layout and the hint text all run the product action with the download service's current
 * source and task maps, while any unlisted view reports the product at that position.
 */
package com.ixlalor.market.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;

/**
 * A listener that handles user's clicks on product list items.
 */
class ProductListItemClickListener implements AdapterView.OnItemClickListener {
    
    final ProductListView listView;
    
    /**
     * Initialize with the product list view.
     * 
     * @param panel ProductListView
     */
    ProductListItemClickListener(ProductListView panel) {
	this.listView = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's data list directly, so the list must not change
        // between the layout pass and the click.
        ProductItem item = (ProductItem) listView.adapter.getData().get(position);
        AppLog.logTimestamped("market_listview", "on click :  id:  " + id + "  position: "
                + position + "  view: " + view.getClass().toString());

        switch (view.getId()) {
            // did click the download button
            case R.id.tv_hint:
            case R.id.btn_download:
            case R.id.layout_download:
                // The icon view found from the tapped view is passed on so the action can use it,
                // for example for a download animation.
                listView.handleProductAction(item, DownloadService.getSourceInfoMap(),
                        DownloadService.getCachedTaskMap(), position, ProductViewHelper.findIconView(view));
                break;
            case R.id.iv_icon:
                if (item.resourceType == 2) {
                }
                break;

            // Every view id not listed above falls through to reporting, which covers taps on the
            // row itself.
            default:
                listView.reportProductAt(position);
                break;
        }
    }
}
