/*
 * Records exposures for the recommendation strip shown inside search-result rows. For each visible
 * row it finds the recommendation container. For each child of that container that carries an
 * exposure record, it attaches transfer information with a fixed tab id and the related product
 * id, then hands the record to the page counter. Rows without a visible container contribute
 * nothing.
 */
package com.ixlalor.market.search;

import android.view.View;
import android.widget.LinearLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class RecommendExposureChecker implements ExposureCheckable {
    final SearchResultActivity activity;

    RecommendExposureChecker(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkViewsExposure() {
        if (activity.controller.listView != null) {
            int visibleItemCount = activity.controller.listView.getLastVisiblePosition()
                    - activity.controller.listView.getFirstVisiblePosition() + 1;
            for (int i = 0; i < visibleItemCount; i++) {
                View itemView = activity.controller.listView.getChildAt(i);
                if (itemView != null) {
                    LinearLayout container = (LinearLayout) itemView.findViewById(R.id.gv_recommend);
                    // A row with no container, or with the container set to GONE, has no
                    // recommendations on screen, so none of its children are counted.
                    if (container == null || container.getVisibility() == View.GONE) {
                        continue;
                    }
                    int childCount = container.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = container.getChildAt(j);
                        // Reads the also-search key, the same key SearchResultViewHolder.bind sets
                        // on its item view; children without a record are skipped.
                        ExposureRecord record = (ExposureRecord) child.getTag(R.string.tag_search_also_search);
                        if (record != null) {
                            // A new tab-id provider is created for each record, and the record's
                            // extra is sent along as relative_pid.
                            record.setTransInfo(StatisLogger.newDefaultTransInformation(new RecommendTabIdProvider(this), activity.getIntent())
                                    .putExtra("relative_pid", record.extra));
                            activity.pageCounter.addRecord(record);
                        }
                    }
                }
            }
        }
    }
}
