/*
 * Collects exposure records from the host's visible rows. Each child view tagged with an
 * ExposureRecord under tag_exposure_count gets the host's categoryId as a string and a trans info
 * built from the host's arguments. The record is then added to the host's tracker, and untagged
 * rows are skipped.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class BaseListFragmentChecker implements ExposureCheckable {
    final BaseListFragment host;
    BaseListFragmentChecker(BaseListFragment host){
        this.host = host;
    }
    
    @Override
    public void checkViewsExposure() {
        if (this.host.listView != null) {
            int startIndex = this.host.listView.getFirstVisiblePosition();
            int endIndex = this.host.listView.getLastVisiblePosition();
            // Visible positions map to children counted from 0. For example, positions 3 to 7 give
            // a count of 5 and children 0 to 4. With no rows the count is 0 and nothing is added.
            int count = endIndex - startIndex + 1;
            for(int index = 0; index < count; index++){
                View view = this.host.listView.getChildAt(index);
                if(view != null){
                    Object obj = view.getTag(R.id.tag_exposure_count);
                    if(obj != null){
                        ((ExposureRecord)obj).extra = ""+this.host.categoryId;
                        ((ExposureRecord)obj).setTransInfo(
                                StatisLogger.newDefaultTransInformationFromBundle(this.host, this.host.arguments));
                        this.host.exposureTracker.addRecord((ExposureRecord)obj);
                    }
                }
            }
        }
    }
}
