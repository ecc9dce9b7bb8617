/*
 * Reloads the credit page after a successful login. A failed login leaves the screen unchanged,
 * because loginFailed does nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.UserCenterHelper;

class MarketBeanLoginListener implements UserCenterHelper.LoginCallback {

    final MarketBeanCreditActivity activity;

    MarketBeanLoginListener(MarketBeanCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loginFailed() {
        // doing nothing
    }

    @Override
    public void loginSuccessed() {
        activity.loadCreditPage();
    }

}
