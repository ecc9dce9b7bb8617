/*
 * Routes taps on a product row in CategoryProductListFragment's list. The product is looked up by
 * position in the adapter's data, and the tapped child view decides the action. The fragment's
 * performProductAction receives DownloadService's source and task maps and the row's icon view.
 */
package com.ixlalor.market.category;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryProductListFragment fragment;

    ProductItemClickListener(CategoryProductListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cast requires every element of the adapter data to be a ProductItem.
        final ProductItem productItem = (ProductItem) this.fragment.adapter.getData().get(position);
        AppLog.logTimestamped("market_listview", "on click :  id:  " + id + "  position: " + position
                + "  view: " + v.getClass().toString());
        // Dispatches on the clicked child view: the download controls go to performProductAction,
        // the icon does nothing, and any other view goes to openItem.
        switch (v.getId()) {
        case R.id.iv_icon:
            // This branch is empty, so an icon tap does nothing whatever the item type.
            if (productItem.type == 2) {

            }
            break;
        case R.id.btn_download:
        case R.id.layout_download:
        case R.id.tv_hint:
            this.fragment.performProductAction(productItem, DownloadService.getSourceInfoMap(),
                    DownloadService.getCachedTaskMap(), position, ProductViewHelper.findIconView(v));
            break;
        default:
            // Row taps outside the listed child views open the item at this position.
            this.fragment.openItem(position);
            break;
        }
    }
}
