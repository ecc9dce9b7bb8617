/*
 * Records one exposure for the detail page currently shown. The record is keyed by the activity's
 * articleId and the fixed codes 29 and 30, and it is added to the activity's statusListener.
 */
package com.ixlalor.market.bestdesign;

import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;

class DesignDetailExposureChecker implements ExposureCheckable {

    final DesignDetailActivity owner;

    DesignDetailExposureChecker(DesignDetailActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void checkViewsExposure() {
        int currentPos = owner.detailView.getCurrentItem();
        // Trans info is built from the activity's launch intent with no tab provider, so each
        // record carries the entry statistics of the launch.
        owner.statusListener.addRecord(new ExposureRecord(
                owner.articleId, 29, 30,
                currentPos).setTransInfo(StatisLogger.newDefaultTransInformation(
                        (TabIdProvider) null, owner.getIntent())));
    }

}
