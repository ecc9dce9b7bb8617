/*
 * Passes taps on a red bag row to the fragment's controller, but only when the tapped view is one
 * of the row's download controls.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RedBagCenterFragment fragment;

    ItemClickListener(RedBagCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductItem item = (ProductItem) fragment.adapter.getData().get(position);
        AppLog.logTimestamped("market_listview",
                "on click :  id:  " + id + "  position: " + position + "  view: " + view.getClass().toString());
        // The switch keys on the id of the view that was tapped; any other view, such as the row
        // itself, falls through and does nothing.
        switch (view.getId()) {

        case R.id.btn_download:
        case R.id.layout_download:
        case R.id.tv_hint:
            // Along with the item and position, it hands over the download service's source and
            // cached task maps and the row's icon view, found from the tapped view.
            fragment.presenter.handleProductClick(item, DownloadService.getSourceInfoMap(),
                    DownloadService.getCachedTaskMap(), position, ProductViewHelper.findIconView(view));

            break;

        }
    }
}
