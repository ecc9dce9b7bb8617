/*
 * Passes the items and free-text description from a ReportView submission to the activity's
 * reportSubmitter, adding the activity's reportId.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.view.ReportView;

import java.util.List;

class ReportItemsForwarder implements ReportView.ReportListener {
    final ReportActivity activity;

    ReportItemsForwarder(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(List<ReportView.ReportItem> items, String extraDescription) {
        // With no reportSubmitter set, the submission is dropped and the user gets no feedback.
        if (this.activity.reportSubmitter != null) {
            this.activity.reportSubmitter.submit(items, extraDescription, this.activity.reportId);
        }
    }
}
