/*
 * Exit callback for the upgrade flow. It force-stops the app through NetworkUtils, using the main
 * menu activity's context reached via its MainHandler, then finishes that activity.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.NetworkUtils;
import com.oppo.upgrade.callback.ExitCallback;

class UpgradeDialogListener implements ExitCallback {
    final MainMenuActivity.MainHandler outer;

    UpgradeDialogListener(MainMenuActivity.MainHandler outerRef) {
        this.outer = outerRef;
    }

    public void onExit() {
        NetworkUtils.forceStopApp(this.outer.activity.context);
        this.outer.activity.finish();
    }
}
