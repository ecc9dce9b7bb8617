/*
 * Resumes a gift claim once the user has logged in, by passing the captured activity, product,
 * gift and statistics to GiftReceiver.receiveGift. A failed login drops the claim.
 */
package com.ixlalor.market.gift;

import android.app.Activity;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.UserCenterHelper;

final class GiftLoginListener implements UserCenterHelper.LoginCallback {
    final ProductItem item;
    final TransInformation information;
    final Activity activity;
    final GiftInfo gift;

    GiftLoginListener(Activity activity, ProductItem item,
                              GiftInfo gift, TransInformation information) {
        this.item = item;
        this.information = information;
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void loginSuccessed() {
        // Runs only after a successful login, so the claim request always carries a user id.
        GiftReceiver.receiveGift(this.activity, this.item, this.gift, this.information);
    }

    @Override
    public void loginFailed() {
        // do nothing
    }
}
