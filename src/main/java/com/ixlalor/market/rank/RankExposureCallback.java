/*
 * Collects exposure records for the visible rows of the pager's selected tab and gives them to the
 * pager's exposure tracker. Each list row carries its record as a view tag. Before a record is
 * added, it is stamped with the tab's rank id and statistics info built from the tab's arguments.
 */
package com.ixlalor.market.rank;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class RankExposureCallback implements ExposureCheckable {
    final RankViewPageFragment owner;

    RankExposureCallback(RankViewPageFragment rankViewPageFragment) {
        this.owner = rankViewPageFragment;
    }

    @Override
    public void checkViewsExposure() {
        if (this.owner.currentIndex >= 0 && this.owner.currentIndex < this.owner.fragments.size() && this.owner.exposureTracker != null) {
            RankTabFragment tabFragment = (RankTabFragment) this.owner.fragments.get(this.owner.currentIndex);
            if (tabFragment != null && tabFragment.isAdded() && tabFragment.getListView() != null) {
                int first = tabFragment.getListView().getFirstVisiblePosition();
                // This is the visible row count from adapter positions. For example, first 3 and
                // last 7 give 5 rows.
                int count = (tabFragment.getListView().getLastVisiblePosition() - first) + 1;
                for (int i = 0; i < count; i++) {
                    // getChildAt takes an index among the attached children, so index 0 is the
                    // first visible row, not adapter position 0.
                    View v = tabFragment.getListView().getChildAt(i);
                    if (v != null) {
                        ExposureRecord record = (ExposureRecord) v.getTag(R.id.tag_exposure_count);
                        if (record != null) {
                            record.extra = tabFragment.rankId;
                            record.setTransInfo(StatisLogger.newDefaultTransInformationFromBundle(tabFragment, tabFragment.arguments));
                            this.owner.exposureTracker.addRecord(record);
                        }
                    }
                }
            }
        }
    }
}
