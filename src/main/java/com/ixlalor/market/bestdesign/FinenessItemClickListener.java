/*
 * Routes clicks on gallery items by the id of the clicked view. The download hint, button or area
 * starts the helper's status-based product action with the item's icon view, and any other view
 * opens the detail screen.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;

class FinenessItemClickListener implements AdapterView.OnItemClickListener {

    final FinenessDesignActivity owner;

    FinenessItemClickListener(FinenessDesignActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes the activity's merged productList, so an out-of-range position
        // throws. A null entry is ignored.
        ProductItem ppi = owner.productList.productList.get(position);
        if (ppi != null) {
            switch (view.getId()) {
                case R.id.tv_hint:
                case R.id.btn_download:
                case R.id.layout_download:
                    // Passing a null listener makes the helper fall back to its default listener.
                    owner.actionHelper.operationProduct(ppi,
                            DownloadService.getSourceInfoMap(),
                            DownloadService.getCachedTaskMap(), position,
                            ProductViewHelper.findIconView(view), null);
                    break;
                default:
                    owner.openDetail(ppi, position);
                    break;

            }
        }
    }
}
