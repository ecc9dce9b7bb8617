/*
 * Runs the detail activity's UI steps on the thread that built it. Messages 1 and 2 switch between
 * content and empty views, 3 shows the guide popup centred on the decor view, and 4 starts one
 * guide-hand animation. DesignDetailAnimationListener reposts message 4 to chain the runs.
 */
package com.ixlalor.market.bestdesign;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

class DesignDetailHandler extends Handler {

    final DesignDetailActivity owner;

    DesignDetailHandler(DesignDetailActivity activity) {
        super();
        owner = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.showContent();
                break;
            case 2:
                owner.showEmpty();
                break;
            case 4:
                // Any exception from starting the animation is caught and dropped, so that step of
                // the guide is simply skipped.
                try {
                    owner.guideHand.startAnimation(owner.guideAnimation);
                    owner.guideHand.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                }
                break;
            case 3:
                // Showing the popup can throw. The exception is swallowed, and the guide then just
                // doesn't appear.
                try {
                    owner.guideWindow.showAtLocation(owner.getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

}
