/*
 * Runnable that fills the topic-grid cell at the given row and column with a product and a new
 * exposure record, then schedules an exposure check so the new cell is counted.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

class OpenPhoneProductUpdateRunnable implements Runnable {
    final OpenPhoneEssentialActivity activity;
    final int row;
    final int column;
    final ProductItem application;

    OpenPhoneProductUpdateRunnable(OpenPhoneEssentialActivity activity, int row, int column, ProductItem application) {
        this.activity = activity;
        this.row = row;
        this.column = column;
        this.application = application;
    }

    @Override
    public void run() {
        // topicViews is indexed [row][column]; indices outside the array throw
        // ArrayIndexOutOfBoundsException.
        this.activity.topicViews[this.row][this.column].setProduct(this.application, true, this.activity.createExposureRecord(this.row, this.application, this.column));
        this.activity.exposureChecker.scheduleDefault();
    }
}
