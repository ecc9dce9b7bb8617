/*
 * SubmitCallback for ReportActivity that shows dialog 1 when a report is sent and, once the result
 * arrives, closes it and reports the outcome in a toast.
 */
package com.ixlalor.market.activity;

import android.widget.Toast;

import com.ixlalor.market.R;

class ReportSubmitResultListener implements ReportActivity.ReportSubmitter.SubmitCallback {
    final ReportActivity activity;

    ReportSubmitResultListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitted() {
        this.activity.showDialogSafely(1);
    }

    @Override
    public void onResultChecked(boolean succeed) {
        // Dialog 1 is dismissed in both outcomes. Only success also finishes the activity, so
        // after a failure the user stays on the report screen.
        this.activity.dismissDialog(1);
        if (succeed) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.context, R.string.report_submit_succ, 0).show();
            this.activity.finish();
            return;
        }
        Toast.makeText(this.activity.context, R.string.report_submit_fail, 0).show();
    }
}
