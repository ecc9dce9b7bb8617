/*
 * Links scroll state to the adapter and the gift watcher. Scrolling pauses the adapter and stops
 * the watcher at once. Going idle resumes the adapter and restarts the watcher 500 ms later
 * through IdleScrollRunnable on the fragment's handler. Every state change then goes to
 * GiftFragment.handleScrollState for exposure tracking.
 */
package com.ixlalor.market.gift;

import android.widget.AbsListView;

import com.ixlalor.market.reflect.HandlerReflect;

class GiftScrollListener implements AbsListView.OnScrollListener {
    final GiftFragment owner;

    GiftScrollListener(GiftFragment fragment) {
        owner = fragment;
        idleRunnable = new IdleScrollRunnable(this);
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten by the
     * IdleScrollRunnable created in the constructor.
     */
    private Runnable idleRunnable = null;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any pending restart is removed first, so a new scroll within the 500 ms window cancels
        // it. If the reflective check throws, the runnable is removed anyway.
        try {
            if (HandlerReflect.hasPendingCallback(owner.handler, idleRunnable)) {
                owner.handler.removeCallbacks(idleRunnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            owner.handler.removeCallbacks(idleRunnable);
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                owner.adapter.setPaused(false);
                // The watcher restarts only after the list has stayed idle for 500 ms. Any state
                // change before then removes this post at the top of the method.
                owner.handler.postDelayed(idleRunnable, 500);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                owner.adapter.setPaused(true);
                owner.stopWatcher();
                break;
            case SCROLL_STATE_FLING:
                owner.adapter.setPaused(true);
                owner.stopWatcher();
                break;
        }
        // Exposure tracking is handled after the adapter and watcher changes for every state.
        owner.handleScrollState(view, scrollState);
    }

}
