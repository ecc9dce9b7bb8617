/*
 * Collects exposure records for product cells of the open-phone screen that are on screen. It
 * walks the scroll view's content three levels deep, from row frames to their RelativeLayout
 * children to the leaf views. For each leaf whose visible top lies above the scroll view's bottom
 * edge, it takes the ExposureRecord stored in the view's tag, attaches transfer info built from
 * the activity's intent, and hands it to the activity's exposure checker.
 */
package com.ixlalor.market.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;

class OpenPhoneExposureChecker implements ExposureCheckable {
    final OpenPhoneEssentialActivity activity;
    /**
     * Screen y of the scroll view's bottom edge, cached after the first successful measure; -1
     * means it is not known yet.
     */
    int bottomEdge;

    OpenPhoneExposureChecker(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
        this.bottomEdge = -1;
    }

    @Override
    public void checkViewsExposure() {
        AppLog.logTimestamped("OpenPhone", "checking exposure...");
        // The edge is measured only once; if the view is not visible or measuring throws, it stays
        // -1 and is tried again on the next check.
        if (-1 == bottomEdge) {
            Rect rect = new Rect();
            try {
                if (activity.scrollView.getGlobalVisibleRect(rect))
                    bottomEdge = rect.bottom;
            } catch (Throwable e) {
                // ignore
            }
        }

        // The scroll view's single child holds the rows; with no child there is nothing to check.
        ViewGroup parent = (ViewGroup) activity.scrollView.getChildAt(0);
        if (parent == null)
            return;

        // the first two children hold no product rows
        for (int i = 2; i < parent.getChildCount(); i++) {
            // Rows from index 2 on must be RelativeLayouts, since this cast sits outside any try
            // and a mismatch throws ClassCastException.
            RelativeLayout frame = (RelativeLayout) parent.getChildAt(i);
            if (frame == null)
                continue;

            for (int j = 0; j < frame.getChildCount(); j++) {
                View view = frame.getChildAt(j);
                // Only RelativeLayout children of a row are descended into; other views are
                // skipped.
                if (view == null || !(view instanceof RelativeLayout))
                    continue;

                for (int k = 0; k < ((RelativeLayout) view).getChildCount(); k++) {
                    View child = ((RelativeLayout) view).getChildAt(k);
                    if (child == null)
                        continue;

                    Rect location = new Rect();
                    try {
                        // A leaf counts when part of it is visible and its top, in screen
                        // coordinates, is above the cached edge; with an edge of 1800, a leaf
                        // whose visible top is 1750 is recorded.
                        if (child.getGlobalVisibleRect(location) && location.top < bottomEdge) {
                            ExposureRecord record = (ExposureRecord) child.getTag(R.id.tag_exposure_count);
                            // Leaves with no record in the tag are skipped.
                            if (record != null) {
                                // Transfer info is rebuilt from the current intent on every check
                                // before the record is handed over.
                                record.setTransInfo(StatisLogger.newDefaultTransInformation(activity, activity.getIntent()));
                                activity.exposureChecker.addRecord(record);
                            }
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        }
    }
}
