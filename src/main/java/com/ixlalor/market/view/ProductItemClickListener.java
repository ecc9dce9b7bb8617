/*
 * Routes clicks inside a search result row by the id of the clicked view. The icon opens the
 * item's detail, while the download button, download layout or hint text start the product action
 * with the download service's source map, cached task map and the row's icon view. Any other id is
 * ignored.
 */
package com.ixlalor.market.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultTab presenter;

    ProductItemClickListener(SearchResultTab presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The product is read before the switch, so position must index the adapter's data even
        // for clicks that end up ignored.
        ProductItem product = (ProductItem) this.presenter.listAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_icon:
                this.presenter.openItemDetail(position);
                return;
            case R.id.btn_download:
            case R.id.layout_download:
            case R.id.tv_hint:
                this.presenter.handleProductAction(product, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), position, ProductViewHelper.findIconView(view));
                return;
            default:
                return;
        }
    }
}
