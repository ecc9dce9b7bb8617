/*
 * Gives lists the same exposure and scroll handling as BaseListFragment, but bound to
 * BaseFragment's onShow and onHide instead of resume and pause. Between onShow and onHide the
 * tracker runs and a ListToTopObserver built from the current listView is registered. onDestroy
 * removes the tracker from ExposureManager. Scroll states set flinging, reschedule or cancel
 * tracker messages, and always end in the subclass's updateContent. ExposureListFragmentChecker
 * reads listView and categoryId from this fragment.
 */
package com.ixlalor.market.category;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.fargment.BaseFragment;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.StatusBarClickManager.ListToTopObserver;
import com.ixlalor.market.widget.MarketListView;

import java.util.Observer;

public abstract class ExposureListFragment extends BaseFragment implements OnScrollListener {
    protected int categoryId;

    protected boolean scrolling = false;
    protected boolean flinging = false;

    /**
     * Read at each onShow to build the list-to-top observer, and by the checker when it gathers
     * exposure records.
     */
    public MarketListView listView;

    protected ExposureCheckable exposureListener;
    protected ExposureChecker exposureTracker;
    /**
     * A new observer is made on every onShow and onHide deletes that same instance. Show and hide
     * must stay paired, or earlier observers stay registered with StatusBarClickManager.
     */
    private Observer dataObserver = null;
    
    public ExposureListFragment(){
        this.exposureListener = new ExposureListFragmentChecker(this);
        this.exposureTracker = new ExposureChecker();
    }
    
    @Override
    public void onShow(){
        super.onShow();
        if(this.exposureTracker != null){
            this.exposureTracker.start();
        }
        dataObserver = new ListToTopObserver(listView);
        StatusBarClickManager.getInstance().addObserver(dataObserver);
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Only unregisters from the shared manager; stopping happens in onHide.
        ExposureManager.getInstance().removeChecker(exposureTracker);
    }
    
    @Override
    public void onHide(){
        super.onHide();
        if(this.exposureTracker != null){
            this.exposureTracker.stop();
        }
        StatusBarClickManager.getInstance().deleteObserver(dataObserver);        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent.
        this.categoryId = arguments.getInt("extra.key.category.id");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle asks the tracker for a default-scheduled check. Touch scrolling and flinging cancel
        // its pending messages and set flinging to match the motion.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                /**
                 * 设置滚动状态标志变量
                 */
                AppLog.logInfo("idle");
                flinging = false;
                if(this.exposureTracker != null){
                    this.exposureTracker.scheduleDefault();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                AppLog.logInfo("touch scroll");
                flinging = false;
                if(this.exposureTracker != null){
                    this.exposureTracker.cancelMessages();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                AppLog.logInfo("fling");
                flinging = true;
                if(this.exposureTracker != null){
                    this.exposureTracker.cancelMessages();
                }
                break;
        }
        // Called after every state change, including a value that matches no case.
        updateContent();

    }
    
    public abstract void updateContent();
}
