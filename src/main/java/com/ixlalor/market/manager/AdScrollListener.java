/*
 * Coordinates touch and scroll events on a list so that its children are visited only once the
 * list has settled. onTouch and onScrollStateChanged update the untouched and scrolling flags and
 * toggle the callback's loading flag. When a finger lifts, or the list goes idle, while loading is
 * off, loading is switched on and applyToChildren passes each child to callback.visitChild with
 * grabMode true. onScroll separately stops the optional AdView's auto snap once the first visible
 * item is past position 0, and restarts it at the top.
 */
package com.ixlalor.market.manager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.widget.AdView;

/**
 * untouched is false while a finger is down or moving. scrolling is true during a fling or a
 * touch scroll. Children are visited only when the list is idle and untouched.
 */
public class AdScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {

    protected AdScrollCallback callback;

    protected AdView adView;

    private boolean untouched = true;

    private boolean scrolling = false;

    private AsyncImageLoader imageLoader = new AsyncImageLoader(OPPOMarketApplication.appContext);

    public AdScrollListener(AdScrollCallback callback) {
        this.callback = callback;
    }

    public AdScrollListener(AdScrollCallback callback, AdView adView) {
        this.callback = callback;
        this.adView = adView;
    }

    /**
     * Does nothing when parent or cb is null. Children are visited in index order. The loop stops
     * early as soon as loading is turned off, a touch starts or a scroll begins, so a later event
     * can cut a running visit short.
     */
    protected void applyToChildren(ViewGroup parent, AdScrollCallback cb, boolean grabMode) {

        if (parent != null && cb != null) {
            final int count = parent.getChildCount();
            for (int i = 0; i < count && callback.isLoading() && untouched && true != scrolling; i++) {
                final View child = parent.getChildAt(i);
                if (child != null) {
                    cb.visitChild(child, grabMode);
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // dispatch scroll signal
        if (adView != null) {
            // Example: firstVisibleItem 3 stops snapping, and scrolling back to item 0 restarts
            // it.
            if (firstVisibleItem > 0) {
                adView.stopAutoSnap();
            } else {
                adView.startAutoSnap();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (callback != null) {
            switch (scrollState) {
                // Fling and touch scroll both clear loading; scrolling keeps visits from starting mid-scroll.
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    callback.setLoading(false);
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    callback.setLoading(false);
                    scrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    // A visit starts only when none is already running and no finger is down. If a
                    // finger is down, the ACTION_UP branch of onTouch gets the next chance.
                    if (!callback.isLoading() && untouched) {
                        callback.setLoading(true);
                        applyToChildren(view, callback, true);
                    }
                    // restore default friction and velocity once past the middle of the list
                    try {
                        final int lastPos = view.getLastVisiblePosition();
                        final int len = view.getCount();
                        // Example: with 40 items, len >> 1 is 20, so friction and velocity scale
                        // are reset once the last visible position reaches 20.
                        if ((lastPos >= (len >> 1)) ) {
                            view.setFriction(ViewConfiguration.getScrollFriction());
                            view.setVelocityScale(1.0f);
                        }
                    } catch (Throwable t) {
                        // Any exception from these list calls is printed and ignored, so the idle
                        // handling above stays in effect.
                        t.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down or move blocks visits, in applyToChildren and in the idle handler, until
                // the finger lifts or the gesture is cancelled.
                untouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                untouched = false;
                break;
            // Cancel clears the touch flag but, unlike ACTION_UP, starts no visit.
            case MotionEvent.ACTION_CANCEL:
                untouched = true;
                break;
            case MotionEvent.ACTION_UP:
                untouched = true;
                // While a fling or scroll is running, the idle state change starts the visit
                // instead. If loading is already on, no second visit is started.
                if (scrolling || callback.isLoading()) {
                    return false;
                } else {
                    callback.setLoading(true);
                    // v is cast to ViewGroup, so this listener must be attached to a ViewGroup
                    // such as the list itself.
                    applyToChildren((ViewGroup) v, callback, true);
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }

    /**
     * Implemented by the list's owner. visitChild receives each child, and the loading flag both
     * gates visits and is reset by this listener.
     */
    public interface AdScrollCallback {

        void visitChild(View child, boolean grabMode);

        void setLoading(boolean loading);

        boolean isLoading();


    }

}
