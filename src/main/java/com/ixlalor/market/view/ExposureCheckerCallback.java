/*
 * Gathers exposure records from the visible rows of the topic view's list. Each attached row whose
 * tag holds an ExposureRecord is stamped with the topic id and transfer information and added to
 * the topic view's exposure checker.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class ExposureCheckerCallback implements ExposureCheckable {
    final CardStyleTopicView topicView;

    ExposureCheckerCallback(CardStyleTopicView topicView) {
        this.topicView = topicView;
    }

    @Override
    public void checkViewsExposure() {
        if (topicView.mExpandableListView != null) {
            int firstVisible = topicView.mExpandableListView.getFirstVisiblePosition();
            // The count includes both ends, e.g. first 4 and last 9 give 6 rows, matching
            // getChildAt indexes 0 through 5.
            int visibleCount = topicView.mExpandableListView.getLastVisiblePosition()
                    - firstVisible
                    + 1;

            for (int i = 0; i < visibleCount; ++i) {
                View child = topicView.mExpandableListView.getChildAt(i);
                if (child != null) {
                    ExposureRecord record = (ExposureRecord) child
                            .getTag(R.id.tag_exposure_count);
                    // Rows without a record tag are skipped.
                    if (record == null) {
                        continue;
                    }

                    // The record is updated in place before it is queued, so the checker receives
                    // this topic's id with it.
                    record.extra = ("" + topicView.mTopicId);
                    record
                            .setTransInfo(StatisLogger.newDefaultTransInformation(topicView,
                                    topicView.mIntent));
                    topicView.mBaseExposureChecker.addRecord(record);
                }
            }
        }
    }
}
