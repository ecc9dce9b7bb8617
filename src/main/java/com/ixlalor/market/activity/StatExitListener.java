/*
 * When STManager reports its exit finished, removes its instance from SimpleObjectRegistry,
 * undoing MainStartupCallback's registration; isLastExit is not read.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.oppo.acs.st.STManager;

class StatExitListener implements STManager.ExitListener {
    final MainMenuActivity activity;

    StatExitListener(MainMenuActivity activityRef) {
        this.activity = activityRef;
    }

    public void onFinish(boolean isLastExit) {
        SimpleObjectRegistry.getInstance().unregister(STManager.getInstance());
    }
}
