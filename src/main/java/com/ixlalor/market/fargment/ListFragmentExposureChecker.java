/*
 * Collects exposure records from the rows currently on screen. For each visible child it reads the
 * record tagged under tag_exposure_count, stamps it with the category id and transfer info built
 * from the fragment's arguments, and adds it to exposureStats; untagged rows are skipped, and
 * nothing happens before the list exists.
 */
package com.ixlalor.market.fargment;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

final class ListFragmentExposureChecker implements ExposureCheckable {
    final BaseListFragment fragment;

    ListFragmentExposureChecker(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void checkViewsExposure() {
        if (fragment.listView != null) {
            int first = fragment.listView.getFirstVisiblePosition();
            // getChildAt counts visible children from 0, so first 10 and last 14 give children 0
            // to 4.
            int num = fragment.listView.getLastVisiblePosition() - first + 1;
            for (int index = 0; index < num; ++index) {
                View rowView = fragment.listView.getChildAt(index);
                if (rowView != null) {
                    ExposureRecord record = (ExposureRecord) rowView.getTag(R.id.tag_exposure_count);
                    if (record != null) {
                        record.extra = "" + fragment.categoryId;
                        record.setTransInfo(StatisLogger.newDefaultTransInformationFromBundle(
                                fragment, fragment.arguments));
                        fragment.exposureStats.addRecord(record);
                    }
                }
            }
        }
    }
}
