/*
 * Delivers onPageSelected once a snap animation has finished. snapToScreen posts message 1, and
 * each message 1 checks the container's Scroller and posts itself again until the scroll is done
 * and mCurScreen equals this handler's screen. It then posts message 0, which reports the page
 * only when it differs from the last page reported.
 */
package com.nearme.component;

import android.os.Handler;
import android.os.Message;

class SnapHandler extends Handler {

    final SinglePreviewContainer container;
    final int screenIndex;

    SnapHandler(SinglePreviewContainer view, int screen) {
        container = view;
        screenIndex = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Snapping back to the page already reported produces no callback.
                if (container.currentScreen != screenIndex) {
                    container.currentScreen = screenIndex;
                    if (container.onPageChangeListener != null) {
                        container.onPageChangeListener.onPageSelected(screenIndex);
                    }
                }
                break;
            }
            case 1: {
                // keep polling until the scroll has settled on the target screen
                if (!container.mScroller.computeScrollOffset() && container.mCurScreen == screenIndex) {
                    this.sendEmptyMessageDelayed(0, 0);
                } else {
                    this.sendEmptyMessageDelayed(1, 0);
                }
                break;
            }
            default:
                break;
        }
    }

}
