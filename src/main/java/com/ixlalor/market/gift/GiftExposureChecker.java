/*
 * Records which list rows are on screen for exposure logging: for each visible child carrying an
 * ExposureRecord tag, it attaches fresh trans info and hands the record to the fragment's tracker.
 */
package com.ixlalor.market.gift;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class GiftExposureChecker implements ExposureCheckable {

    final GiftFragment owner;

    GiftExposureChecker(GiftFragment fragment) {
        owner = fragment;
    }

    @Override
    public void checkViewsExposure() {
        if (owner.listView != null) {
            int first = owner.listView.getView().getFirstVisiblePosition();
            // Both ends of the visible range are inclusive, so first 3 and last 7 give count 5.
            int count = owner.listView.getView().getLastVisiblePosition() - first + 1;
            View child = null;
            ExposureRecord record = null;
            for (int i = 0; i < count; i++) {
                // getChildAt indexes only the attached children, which start at 0 for the first
                // visible row, so i is used rather than first + i.
                child = owner.listView.getView().getChildAt(i);
                if (child != null) {
                    record = (ExposureRecord) child.getTag(R.id.tag_exposure_count);
                    if (record != null) {
                        // Trans info is rebuilt on every check from the tab provider and the
                        // current activity intent, so each record carries the values current at
                        // that moment.
                        record.setTransInfo(
                                StatisLogger.newDefaultTransInformation(owner.tabProvider, owner.getActivity().getIntent()));
                        owner.exposureTracker.addRecord(record);
                    }
                }
            }
        }
    }
}
