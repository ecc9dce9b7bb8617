/*
 * On each scroll move of the product detail page, schedules an exposure check through the
 * activity's download helper.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.ObservableScrollView;

class ProductDetailScrollListener implements ObservableScrollView.OnMoveListener {
    final ProductDetailActivity activity;

    ProductDetailScrollListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMove(ObservableScrollView view, int x, int y, int prevX, int prevY) {
        activity.downloadHelper.scheduleDefault();
    }
}
