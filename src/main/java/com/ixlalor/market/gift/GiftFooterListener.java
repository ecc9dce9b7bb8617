/*
 * Gives the product loader its load trigger, which sends the prize download request for the
 * current user and device through RequestSender.
 */
package com.ixlalor.market.gift;

import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.UserCenterHelper;

class GiftFooterListener implements LoadTrigger {

    final GiftFragment owner;

    GiftFooterListener(GiftFragment fragment) {
        owner = fragment;
    }

    @Override
    public void trigger() {
        String uid = UserCenterHelper.fetchUserId(owner.activity);
        // Every argument except the user id and device details is a constant, so each trigger
        // sends the same request for a given user and device.
        RequestSender.sendDownloadForPrize(owner.productLoader, uid, 0, 160,
                AppPreferences.getOsVersion(owner.activity), AppPreferences.getMobileName(owner.activity), "");
    }

}
