/*
 * Records an exposure for the banner shown by the fragment's big ad view, but only while the top
 * area is reported visible. Each record carries transInfo, whose provider always answers "10002".
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.statis.TransInformation;

class AdExposureTracker implements ExposureCheckable {

    final RecommendFragment owner;
    TransInformation transInfo;

    AdExposureTracker(RecommendFragment owner) {
        this.owner = owner;
        this.transInfo = new TransInformation(new ExposureTabIdProvider(this));
    }

    @Override
    public void checkViewsExposure() {
        if (owner.computeTopVisibility()[0] && owner.bigAdView != null) {
            int pos = owner.bigAdView.getCurrentPos();
            // Records nothing for an empty or missing list or an out-of-range position; for
            // example, pos 3 with two banners adds no record.
            if (owner.recommendData.banners != null && owner.recommendData.banners.size() > 0
                    && pos >= 0 && pos < owner.recommendData.banners.size()) {
                AdItem item = owner.recommendData.banners.get(pos);

                owner.exposureStats.addRecord(new ExposureRecord(item.id, 1, 2, pos)
                    .setTransInfo(transInfo));
            }
        }
    }
}
