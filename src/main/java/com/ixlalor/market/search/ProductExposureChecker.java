/*
 * Records which search-result rows are on screen as exposures. It walks the list view's attached
 * children and takes the exposure record stored in each row's tag. It stamps that record with
 * default transfer information built from the activity's intent, then adds it to the activity's
 * page counter.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;

class ProductExposureChecker implements ExposureCheckable {
    final SearchResultActivity activity;

    ProductExposureChecker(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkViewsExposure() {
        if (activity.controller.listView != null) {
            // Visible row count, inclusive at both ends: first 3 and last 7 gives 5, and
            // getChildAt(0..4) covers those rows because child indices start at the first visible
            // row.
            int visibleItemCount = activity.controller.listView.getLastVisiblePosition()
                    - activity.controller.listView.getFirstVisiblePosition() + 1;
            for (int i = 0; i < visibleItemCount; i++) {
                View itemView = activity.controller.listView.getChildAt(i);
                if (itemView != null) {
                    ExposureRecord record = (ExposureRecord) itemView.getTag(R.string.tag_search_result);
                    // Rows that carry no record under this tag are skipped and add nothing to the
                    // counter.
                    if (record != null) {
                        record.setTransInfo(StatisLogger.newDefaultTransInformation((TabIdProvider) null, activity.getIntent()));
                        activity.pageCounter.addRecord(record);
                    }
                }
            }
        }
    }
}
