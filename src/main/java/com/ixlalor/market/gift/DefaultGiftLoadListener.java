/*
 * Starts the server request for gift products when the load manager fires its trigger. It passes
 * the owner's serverLoader, the current user id, 0 and 60, the device OS version and model name,
 * and an empty final string.
 */
package com.ixlalor.market.gift;

import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.UserCenterHelper;

/**
 * Default Listener, used for load
 */
class DefaultGiftLoadListener implements LoadTrigger {

    final GiftProductLoader owner;

    DefaultGiftLoadListener(GiftProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void trigger() {
        RequestSender.sendDownloadForPrize(
                owner.serverLoader,
                UserCenterHelper.fetchUserId(owner.context),
                0,
                60,
                AppPreferences.getOsVersion(owner.context),
                AppPreferences.getMobileName(owner.context),
                "");

    }
}
